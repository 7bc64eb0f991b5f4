/*
 * Bundles the jlxx, user and hysmrz records, three SportType lists and a jlzjxm string; unlike JL
 * it has no ydlxlist.
 */
package com.priterex.esports.bean;

import java.util.List;

public class JLofChange {
	/**交练基本信息*/
	public Jlxx jlxx;
	/**user信息*/
	public User user;
	/**user上传图片*/
	public Hysmrz hysmrz;
	/**电竞类型*/
	public List<SportType> zjlxlist;
	/**球类类型*/
	public List<SportType> shlxlist;
	/**休闲类型*/
	public List<SportType> xjlxlist;
	/**教练主项目*/
	public String jlzjxm;
	

	
	
	public class Jlxx {
		public String id;
		public String jldh;
		/**
		 * sfgksjhm is the only int; every other field of Jlxx is a String.
		 */
		public int sfgksjhm;
		/**教师资格*/
		public String jlzj;
		/**教练介绍*/
		public String jljj;
		/**教练经历*/
		public String jljl;
		/**教学视频存放**/
		public String jxszcs;
		/**教学视频省**/
		public String jxszsheng;
		/**教学视频县区**/
		public String jxszxq;
		/**教学视频市**/
		public String jxszshi;
		/**教学视频source**/
		public String jxszsq;
		/**教学特点**/
		public String jxtd;
		/**场地晒存放*/
		public String jxkssfbz;
		
		public String jlzgrxxmbclj;
		public String jlzhsgzmbclj;
		/**
		 * jlzjxm also appears at the top level, and the two are separate fields.
		 */
		public String jlzjxm;
	}
	/**
	 * Has the same 23 String fields as JL.User in another order, yet is a distinct type.
	 */
	public class User {
		public String id;
		public String creater;
		public String winxinusername;
		public String passwordv;
		public String love;
		public String wecarid;
		public String clientname;
		public String activitycount;
		public String nickname;
		public String code;
		public String shyj;
		public String shren;
		public String unrettime;
		public String shzt;
		public String clinetphone;
		public String membertype;
		public String alipayid;
		public String shsj;
		public String photo;
		public String usersources;
		public String state;
		/**背景图存放*/
		public String btnmap;
		public String sex;
	}

	/**报名电竞图片信息**/
	public class Hysmrz {
		/**正面图名**/
		public String idenzp;
		/**反面图名**/
		public String idenfp;
		/**
		 * This Hysmrz keeps only four fields, fewer than JL.Hysmrz.
		 */
		public String iden;
		public String head;
	}
}
