/*
 * Carries only a primitive int code and the message of a response.
 */
package com.priterex.esports.bean;

public class CancleBean {

	public int code;
	public String msg;
}
