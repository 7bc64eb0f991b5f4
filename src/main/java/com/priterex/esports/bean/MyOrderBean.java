/*
 * Wraps code, msg and a Detail holding one page of Order entries along with int paging figures.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderBean {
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
        /**
         * Paging values are int, so unset ones read as 0; dividing by a pageSize of 0 in integer
         * arithmetic throws ArithmeticException.
         */
        public int pageCount;
        public int pageSize;
        public ArrayList<Order> list;
        public int total;
        public int curPage;

        public class Order {
            public int rn;
            public String begintime;
            public String ddcode;
            public String zfzt;
            public String jyzt;
            public int ddly;
            public String yzcode;
            public String xfdd;
            public int jylx;
            public String jysjstr;
            public String xdsjstr;
            public String xfsjstr;
            /**
             * jyje is a BigDecimal while the time fields such as jysjstr stay strings; ddly and
             * jylx are plain int values that read 0 when unset.
             */
            public BigDecimal jyje;
        }
    }
}
