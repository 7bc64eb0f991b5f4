/*
 * Minimal response: a boxed code, which may be null, and a message.
 */
package com.priterex.esports.bean;

public class Common {

	/**CODE**/
	public Integer code;
	/**消息**/
	public String msg;
}
