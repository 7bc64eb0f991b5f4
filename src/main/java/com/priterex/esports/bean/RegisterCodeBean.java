package com.priterex.esports.bean;

public class RegisterCodeBean {

    public int code;
    public String msg;
    public RegisterCode data;

    /**
     * Carries the phone number the code was sent to (the server keeps and checks the code).
     */
    public class RegisterCode {
        public String phone;
    }
}
