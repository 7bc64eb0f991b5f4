/*
 * Lists CPerson rows, each with three bm text fields, a photo and an int bmrs count.
 */
package com.priterex.esports.bean;

import java.util.List;

public class CoursePerson {

	public int code;
	public String msg;
	public Data data;
	
	public class Data {
		
		public List<CPerson> list;

	}
	
	public class CPerson {
		
		public String bmzxm;
		public String bmrxb;
		public String bmzdh;
		public String photo;
		/**人数**/
		public int bmrs;
		
	}
}
