/*
 * Carries code, msg and a MyClubDetail holding three lists of String arrays: hzlist, hylist and
 * glylist.
 */
package com.priterex.esports.bean;

import java.util.ArrayList;

/**
 * 个人中心
 */
public class MyClubBean {
    /**
     * These fields are public and also have getters and setters, so callers may use either route;
     * the accessors add no checks.
     */
    public Integer code;
    public String msg;
    public MyClubDetail data;


    public String getMsg() {
        return msg;
    }

    public Integer getCode() {
        return code;
    }



    public MyClubDetail getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }



    public void setData(MyClubDetail data) {
        this.data = data;
    }

    public class MyClubDetail {
        /**
         * Each row is a String[] whose entries are read by position.
         */
        public ArrayList<String[]> hzlist;
        public ArrayList<String[]> hylist;
        public ArrayList<String[]> glylist;
    }
}
