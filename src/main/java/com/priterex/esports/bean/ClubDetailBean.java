/*
 * Wraps club detail: data carries num, gz, zhye and shenfen, plus two objects, info with creater
 * and contact fields and club with the club record.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;

public class ClubDetailBean {

	public int code;
	public String msg;
	public ClubDetail data;
	
	public class ClubDetail {
		
		public int num;
		public String gz;
		/**
		 * zhye is a BigDecimal, while money1 in ClubDetailItem stays a String.
		 */
		public BigDecimal zhye;
		public String shenfen;
		public ClubInfo info;
		public ClubDetailItem club;
		
	}
	
	public class ClubDetailItem {
		
		public String club_id;
		public String name;
		public String logo;
		public String club_jj;
		public String shyj;
		public String city;
		public int num;
		public String money1;
		public String club_type;
		public String person_id;
		/**
		 * hyish and ishy are ints, so they read 0 when not set.
		 */
		public int hyish;
		public int ishy;
		
		
	}
	
	public class ClubInfo {
		
		public String creater;
		public String clientname;
		public String clinetphone;
		public Integer activitycount;
		public String nickname;
		public String sex;
		public String membertype;
		
	}
}
