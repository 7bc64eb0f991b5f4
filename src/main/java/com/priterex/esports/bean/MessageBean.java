package com.priterex.esports.bean;

import java.util.List;

/**
 * Here code is a String, unlike the Integer code used in most other beans, so the two cannot be
 * compared the same way.
 */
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
