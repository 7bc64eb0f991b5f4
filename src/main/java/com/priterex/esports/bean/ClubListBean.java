/*
 * List response whose data holds the club rows and the sport type options.
 */
package com.priterex.esports.bean;

import java.util.List;

public class ClubListBean {

	public int code;
	public String msg;
	public ClubList data;
	
	public class ClubList {
		
		public List<ClubListItem> list;
		public List<SPType> ydlx;
		
	}
	
	public class ClubListItem {
		
		public int rn;
		public String club_id;
		public String logo;
		public String clubname;
		public String admins;
		public int num;
		public String time;
		public String city;
		public String money1;
		public String club_type;
		public int ishy;
		public String hfye;
		public int zqhds;
		
	}
	
	/**
	 * Shared by AddClubBean and ClubInfoBean; isselected starts false and is set on the client.
	 */
	public class SPType {
		
		/**名称**/
		public String name;
		/**编号**/
		public String manuallycode;
		/**是否被选中**/
		public boolean isselected = false;
	
	}
}
