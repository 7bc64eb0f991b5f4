/*
 * Wraps a message, an Integer code and a MemberDetail whose person, club and zjcgdz parts are
 * lists of the inner Person, CLUB and Locate types.
 */
package com.priterex.esports.bean;

import java.util.List;

public class MemberDetailBean {

	public String msg;
	public Integer code;
	public MemberDetail data;

	// 会员详情
	public class MemberDetail {
		public List<Person> person;
		/**
		 * Boxed, so an absent num stays null, and auto-unboxing it into an int throws
		 * NullPointerException.
		 */
		public Integer num;
		public List<CLUB> club;
		public String cjdhcishu;
		public List<Locate> zjcgdz;
		public String type;
	}

	public class CLUB {
		public String club_id;
		public String club_name;
		public String club_type;
		public String club_jj;
	}

	public class Person {
		/**
		 * NICKNAME 昵称, CLINETPHONE 手机号，SEX 性别, PHOTO 头像
		 */
		public String NICKNAME;
		public String CLINETPHONE;
		public String SEX;
		public String PHOTO;
	}

	public class Locate {
		public String address;
	}
}
