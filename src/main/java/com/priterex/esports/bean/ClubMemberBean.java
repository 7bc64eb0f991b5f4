/*
 * Member result: code holds one of the states listed in its comment, and data holds the member and
 * persontype.
 */
package com.priterex.esports.bean;

public class ClubMemberBean {
	
	/**-2,-1,0,1,2 申请拒绝 邀请拒绝 邀请未操作 申请未操作 正式**/
	public int code;
	public String msg;
	public DATA data;
	
	public class DATA {
		
		public ClubMember obj;
		/**会员身份**/
		public String persontype;
	}
	
	/**
	 * Every member field, grade and persnmoney included, is a String.
	 */
	public class ClubMember {
		
		public String sex;
		public String txname;
		public String grade;
		public String jtime;
		public String persnmoney;
		public String persntype;
		public String name;
	}

}
