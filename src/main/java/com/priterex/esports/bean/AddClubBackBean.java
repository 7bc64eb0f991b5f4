/*
 * Result of a call: a res string together with the msg and code.
 */
package com.priterex.esports.bean;

public class AddClubBackBean {

	public String res;
	public String msg;
	public Integer code;
}
