/*
 * Home data: list is a single JLList record despite its name, and info is the list of Info
 * entries.
 */
package com.priterex.esports.bean;

import java.util.List;

public class JLHome {

	public JLList list;
	public List<Info> info;


	public class JLList {
		/**
		 * gz is an int, so it reads 0 when absent.
		 */
		public int gz;
		public String phone;
		public String sex;
		public String photo;
		public String name;
		public String jljj;
		public String jljl;
		public String jxszcs;
		public String jxtd;
		public String shi;
		public String zjxm;
		public String zcrpthybh;
		public String head;
		public String zjzj;
		/**区*/
		public String qu;
		/**省区*/
		public String sq;
	}

	/**
	 * sfkbm, ismbm, mrxf, bmrs and jhzsrs are ints, while kckss is a String here and an int in
	 * InitChangeCourse.
	 */
	public class Info {
		public String jxxmmc;
		public String jxdd;
		public String kcnrms;
		public String kcsjms;
		public String id;
		public String bmjzsj;
		public String bmkssj;
		public int bmrs;
		/**是否可报名**/
		public int sfkbm;
		/**是否已报名**/
		public int ismbm;
		/**每人需费**/
		public int mrxf;
		/**区*/
		public String qu;
		/**省区*/
		public String sq;
		/**最多课程数量*/
		public String kckss;
		/**计划招收人数*/
		public int jhzsrs;
	}
}
