/*
 * Returns code and msg together with an out_trade_no string.
 */
package com.priterex.esports.bean;

public class DingDan {

	public int code;
	public String msg;
	public String out_trade_no;
	
}
