package com.priterex.esports.bean;

/**
 * isChecked is a primitive boolean, so it starts as false; paymoney is a String.
 */
public class PayType {
    public String payTypeName;
    public String paymoney;
    public boolean isChecked;
}
