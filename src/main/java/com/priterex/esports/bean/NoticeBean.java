/*
 * Wraps code, msg and a Detail that pairs a Pager of int paging figures with a list of Notice
 * rows.
 */
package com.priterex.esports.bean;

import java.util.ArrayList;

/**
 * 系统通知
 */
public class NoticeBean {
    public Integer code;
    public String msg;
    public Detail data;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public Detail getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(Detail data) {
        this.data = data;
    }

    public class Detail {
        public Pager pager;
        public ArrayList<Notice> list;

        public class Pager{
            /**
             * These default to 0 when unset, so a Pager with no values reads as page 0 of 0 pages;
             * a missing Pager instead leaves the pager field null.
             */
            public int pageSize;
            public int pageNumber;
            public int recordCount;
            public int pageCount;
        }

        public class Notice {
            public int rn;
            public String bt;
            public String xwid;
        }
    }
}
