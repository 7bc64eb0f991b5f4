/*
 * Holds a single String field, kznr.
 */
package com.priterex.esports.bean;

public class JpushBean {

	/**用户身份**/
	public String kznr;

}
