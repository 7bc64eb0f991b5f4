/*
 * One record: a date and a single BILL holding deals as a BigDecimal and its other fields as
 * Strings.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;

public class DetailClubIOBean {

	public int code;
	public String msg;
	public DetailClubIO data;
	
	public class DetailClubIO {
		
		public String date;
		public BILL bill;
		
	}
	
	public class BILL {
		
		public BigDecimal deals;
		public String palyway;
		public String partyname;
		public String partycode;
		public String palymentnote;
		
	}
	
	
}
