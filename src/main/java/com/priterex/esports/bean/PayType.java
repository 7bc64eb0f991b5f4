/*
 * Holds a pay type name, a String paymoney and an isChecked flag that defaults to false.
 */
package com.priterex.esports.bean;

public class PayType {
    public String payTypeName;
    public String paymoney;
    public boolean isChecked;
}
