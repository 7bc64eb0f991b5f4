/*
 * Bundles one person's data, a Hysmrz record, a User record and four SportType lists, with no code
 * or msg wrapper.
 */
package com.priterex.esports.bean;

import java.util.List;

public class JL {

	public Hysmrz hysmrz;
	public User user;
	public List<SportType> shlxlist;
	public List<SportType> xjlxlist;
	public List<SportType> ydlxlist;
	public List<SportType> zjlxlist;


	/**
	 * rz_type is the only int here; every other field is a String.
	 */
	public class Hysmrz {
		public String code;
		public String id;
		/**头像*/
		public String head;
		/**生日*/
		public String brith;
		/**个人介绍*/
		public String introduce;
		/**身份证号码*/
		public String iden;
		/**身份证正面地址*/
		public String idenzp;
		/**身份证反面地址*/
		public String idenfp;
		/**email*/
		public String email;
		/**qq*/
		public String qq;
		/**email_type*/
		public String email_type;
		/**type : 1;有无其他信息*/
		public int rz_type;
	}

	/**
	 * Holds 23 String fields, activitycount included, so counts arrive as text.
	 */
	public class User {
		public String id;
		public String creater;
		public String winxinusername;
		public String nickname;
		public String clientname;
		public String clinetphone;
		public String activitycount;
		public String code;
		public String love;
		public String state;
		public String shzt;
		public String shren;
		public String usersources;
		public String wecarid;
		public String photo;
		public String alipayid;
		public String unrettime;
		public String shyj;
		public String sex;
		/**背景图*/
		public String btnmap;
		public String passwordv;
		public String membertype;
		public String shsj;
	}
}
