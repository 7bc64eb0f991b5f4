/*
 * Starting data for adding a course: allzjxm items with xmmc and zjxmid, plus mindate.
 */
package com.priterex.esports.bean;

import java.util.List;

public class InitAddCourse {
	public int code;
	public String msg;
	public Data data;


	public class Data {
		public List<Allzjxm> allzjxm;
		public String mindate;
	}

	public class Allzjxm {
		public String xmmc;
		public String zjxmid;
	}
}
