/*
 * Holds a page count, a user code and a list of ZjlBean rows in public fields.
 */
package com.priterex.esports.bean;

import java.util.ArrayList;

public class ZJL {
	public String pagecount;
	public String usercode;
	public ArrayList<ZjlBean> list;

	/**
	 * ZjlBean is a non-static inner class, so each instance needs an enclosing ZJL.
	 */
	public class ZjlBean {
		public int rn;
		public int gkzt;
		public String id;
		public String hyid;
		public String photo;
		public String hand;
		public String name;
		public String phone;
		public String sex;
		public int jljl;
		public String jlzjmc;
		public String jlzjxmmc;
		public int jxkssfbz;
		public String jxszsqmc;
	}
}
