package com.priterex.esports.bean;

/**
 * Common reply wrapper {code, msg, data}. data holds the JSON text of the payload, which
 * callers parse again.
 */
public class ResultConsel {

	/**
	 * Boxed, so it stays null when the reply carries no code.
	 */
	public Integer code;
	public String msg;
	public String data;

	public Integer getCode() {
		return code;
	}

	/**
	 * Same value as getMsg; both read msg.
	 */
	public String getmsg() {
		return msg;
	}

	public String getMsg() {
		return msg;
	}

	public String getData() {
		return data;
	}
}
