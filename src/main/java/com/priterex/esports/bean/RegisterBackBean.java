/*
 * Wraps an int code, msg and a Data of four strings plus a boolean isjl, which is false when
 * unset.
 */
package com.priterex.esports.bean;

public class RegisterBackBean {
    public int code;
    public String msg;
    public Data data;

    public class Data {
        public String sjh;
        public String ucode;
        public String sfz;
        public String yhm;
        public boolean isjl;
    }
}
