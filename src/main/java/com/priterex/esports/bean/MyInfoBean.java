/*
 * Wraps code, msg and a Detail that joins a Person record, reached through the field named list,
 * with a person id, the zjl and zjlkc strings and two BigDecimal values, money and zhanghu.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;

/**
 * 个人中心
 */
public class MyInfoBean {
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
        public String zjl;
        public String zjlkc;//总计录课次
        /**
         * Despite its name, list holds a single Person object, not a collection.
         */
        public Person list;
        public String person_id;
        /**
         * BigDecimal keeps decimal amounts exact, so 0.1 plus 0.2 gives 0.3 rather than the
         * 0.30000000000000004 a double would give; both fields stay null if never set.
         */
        public BigDecimal money;
        public BigDecimal zhanghu;

        public class Person {
            public String clientname;
            public String usersources;
            /**
             * rettime is a nested Time object while unrettime is a plain String, so the two are
             * read differently.
             */
            public Time rettime;
            public String clinetphone;
            public String love;
            public String photo;
            public String state;
            public String creater;
            public String btnmap;
            public String membertype;
            public String unrettime;
            public String passwordv;
            public String shren;
            public String wecarid;
            public String sex;
            public String shyj;
            public String winxinusername;
            public String activitycount;
            public String id;
            public String alipayid;
            public String shsj;
            /**
             * This code is a String on the person and is separate from the Integer code of the
             * outer bean.
             */
            public String code;
            public String shzt;
            public String nickname;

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
