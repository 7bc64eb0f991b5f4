/*
 * A code and message like a status response, with data as a plain String.
 */
package com.priterex.esports.bean;

public class CommonBean {

	public Integer code;
	public String msg;
	public String data;
}
