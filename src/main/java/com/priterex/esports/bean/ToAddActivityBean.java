/*
 * Wraps code, msg and a ToAddActivity carrying a date, a username, a jlblist of Club entries and a
 * ydlist of YDLX name and manuallycode pairs.
 */
package com.priterex.esports.bean;

import java.util.List;

/**
 * @Description: 活动
 * 
 * 
 */
public class ToAddActivityBean {
	public Integer code;
	public String msg;
	public ToAddActivity data;

	public class ToAddActivity {
		public String date;
		public List<Club> jlblist;
		public List<YDLX> ydlist;
		public String username;
	}

	public class Club {
		public String name;
		public String club_id;
	}
	
	public class YDLX{
		public String manuallycode;
		public String name;
		
	}
}
