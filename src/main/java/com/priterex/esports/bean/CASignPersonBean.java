/*
 * Wraps a code and message with data whose sql list holds each record as a String array, read by
 * index.
 */
package com.priterex.esports.bean;

import java.util.List;

public class CASignPersonBean {

	public Integer code ;
	public String msg ;
	public CASignPerson data ;
	
	public class CASignPerson {
		
		public List<String[]> sql;

	}
	
}
