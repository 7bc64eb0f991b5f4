package com.priterex.esports.bean;

public class RegisterCodeBean {

    public int code;
    public String msg;
    public RegisterCode data;

    /**
     * Carries the code together with the phone number it was sent to.
     */
    public class RegisterCode {
        public String vcode;
        public String phone;
    }
}
