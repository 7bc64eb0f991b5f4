/*
 * Holds msg, a String-typed code and a list of DATA entries with an Integer id.
 */
package com.priterex.esports.bean;

import java.util.List;

public class MessageBean {
    public String msg;
    public String code;
    public List<DATA> data;

    public class DATA{
        public Integer id;
        public String tjsj;
        public String bt;
    }
}
