/*
 * Holds msg, an Integer code and a list of DATA entries with three string fields.
 */
package com.priterex.esports.bean;

import java.util.List;

public class MessageItemBean {
    public String msg;
    public Integer code;
    public List<DATA> data;
    public class DATA {
        public String tjsj;
        public String kznr;
        public String nr;
    }
}
