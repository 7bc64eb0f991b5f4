/*
 * Holds the txlist rank entries plus username, grade and club_id.
 */
package com.priterex.esports.bean;

import java.util.List;

public class ClubRankBean {

	public int code;
	public String msg;
	public Data data;
	
	public class Data {
		
		public List<ClubRank> txlist;
		public String username;
		public String grade;
		public String club_id;

	}
	
	public class ClubRank {
		
		public String name;
		public String MANUALLYCODE;
		/**
		 * Starts false for each entry and marks the picked rank.
		 */
		public boolean ischecked = false;
		
	}
}
