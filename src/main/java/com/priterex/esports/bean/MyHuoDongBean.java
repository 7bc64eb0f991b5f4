/*
 * Wraps code, msg, change and date with a HuoDongDetail whose result list holds HuoDong entries.
 * Each HuoDong nests a Time of nine string parts three levels deep, and all are non-static inner
 * classes, so building one by hand needs a chain of outer.new calls starting from MyHuoDongBean.
 */
package com.priterex.esports.bean;

import java.util.ArrayList;

/**
 * 我参加的 活动项目
 */
public class MyHuoDongBean {
    /**
     * Getters and setters exist for code, msg and data only; change and date have no accessors
     * here and are reached as fields.
     */
    public Integer code;
    public String msg;
    public String change;
    public String date;
    public HuoDongDetail data;

    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }

    public HuoDongDetail getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(HuoDongDetail data) {
        this.data = data;
    }

    public class HuoDongDetail {
        public ArrayList<HuoDong> result;

        public class HuoDong {
            public String rn;
            public String name;
            /**
             * time is a structured Time object, while begintime, endtime and the other values stay
             * plain strings.
             */
            public Time time;
            public String total;
            public String state;
            public String action_id;
            public String max;
            public String address;
            public String action_type;
            public String bmrs;
            public String begintime;
            public String endtime;
            public String is_kj;
            public String f_money;
            public String logo;
            public String kj_money;
            public String n_num;
            public String n_money;
            public String ydlxtb;
            public String f_num;
            public String sysj;
            public String jsqx;
            public String sfcjjlb;

            /**
             * Every part, from year through timezoneOffset, is a String, so nothing here checks
             * ranges or turns the parts into a date.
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
    }
}
