/*
 * Wraps code, msg and an OrderSubmitDetail that collects a Siteobj, a ClientAn, a list of ClubAn,
 * the yyjlid string and allMyoccupy rows of String arrays. Siteobj, ClientAn and ClubAn each nest
 * their own Time type, and all of them are non-static inner classes, so creating one by hand needs
 * an instance of each enclosing class in turn.
 */
package com.priterex.esports.bean;

import java.util.ArrayList;

/**
 * 提交订单返回
 */
public class OrderSubmitBean {
    public Integer code;
    public String msg;
    public OrderSubmitDetail data;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public OrderSubmitDetail getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(OrderSubmitDetail data) {
        this.data = data;
    }

    public class OrderSubmitDetail {

        public String siteobjtype;
        public Siteobj siteobj;
        public String yyjlid;
        /**
         * Each String[] row is read by position; an empty list and a null field are separate
         * states to check.
         */
        public ArrayList<String[]> allMyoccupy;
        public ArrayList<ClubAn> clubAnList;
        public ClientAn clientAn;

        public class Siteobj {
            public String opentime;
            public String logoimage;
            public String sitetype;
            public String id;
            public String location;
            public String allservice;
            public String popularity;
            public String introduce;
            public String sitename;
            public String chargestandard;
            public String addresse;
            public String xian;
            public String lat;
            public String shi;
            public String creater;
            /**
             * addtime is a nested Time object and addtimeString a separate plain string; nothing
             * here keeps the two in step.
             */
            public Time addtime;
            public String parentsite;
            public String sitecode;
            public String sitestate;
            public String sheng;
            public String businesszone;
            public String recommend;
            public String phone;
            public String longnum;
            public String siteadmin;
            public String addtimeString;
            public String characters;

            /**
             * The three Time classes in this file have identical fields but are distinct types, so
             * a Siteobj.Time cannot be assigned to a ClientAn.Time or ClubAn.Time variable.
             */
            public class Time {
                public String date;
                public String day;
                public String hours;
                public String minutes;
                public String month;
                public String seconds;
                public String time;
                public String timezoneOffset;
                public String year;
            }
        }

        /**
         * ClientAn and ClubAn declare the same nine fields in a different order but share no
         * supertype, so code handling both must treat them separately.
         */
        public class ClientAn {
            /**
             * surplusfund and fomatSurplusfund are both strings and neither is derived from the
             * other here; antype is the only int field.
             */
            public String surplusfund;
            public String fomatSurplusfund;
            public String id;
            public String photone;
            public String code;
            public String clientcode;
            public String anname;
            public int antype;
            public Time retime;

            public class Time {
                public String date;
                public String day;
                public String hours;
                public String minutes;
                public String month;
                public String seconds;
                public String time;
                public String timezoneOffset;
                public String year;
            }
        }

        public class ClubAn {
            public String code;
            public Time retime;
            public String anname;
            public String id;
            public String fomatSurplusfund;
            public String photone;
            public int antype;
            public String surplusfund;
            public String clientcode;

            public class Time {
                public String date;
                public String day;
                public String hours;
                public String minutes;
                public String month;
                public String seconds;
                public String time;
                public String timezoneOffset;
                public String year;
            }
        }
    }
}
