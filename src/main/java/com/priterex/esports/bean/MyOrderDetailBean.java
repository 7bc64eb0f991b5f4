/*
 * Wraps code, msg and a MyOrderDetai grouping one OrderInfo under ddobj, one VenueInfo under
 * siteobj and a usinglist of OrderDetail rows.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 我的订单详情
 */
public class MyOrderDetailBean {
    public Integer code;
    public String msg;
    public MyOrderDetai data;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public MyOrderDetai getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(MyOrderDetai data) {
        this.data = data;
    }

    public class MyOrderDetai {

        public OrderInfo ddobj;
        public VenueInfo siteobj;
        public ArrayList<OrderDetail> usinglist;

        public class OrderDetail{
            /**
             * Dates and times stay strings, with usedate held apart from begintime and endtime.
             */
            public String begintime;
            public String placename;
            public String ydlxname;
            public String endtime;
            /**
             * thisfee here and fee in OrderInfo are BigDecimal, so compare amounts with compareTo:
             * equals treats 5.0 and 5.00 as different because their scales differ.
             */
            public BigDecimal thisfee;
            public String usedate;
        }

        public class OrderInfo {
            public String id;
            public String identifyingcode;
            public String recstate;
            public BigDecimal fee;
            public String addtime;
        }

        public class VenueInfo {
            public String ydlxname;
            public String sitecode;
            public String addresse;
            public String sitename;
        }
    }
}
