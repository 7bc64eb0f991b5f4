/*
 * Starting data for changing a course: the same allzjxm and mindate as InitAddCourse, plus obj
 * with the course's own fields.
 */
package com.priterex.esports.bean;

import java.util.List;

public class InitChangeCourse {
	public int code;
	public String msg;
	public Data data;


	public class Data {
		public List<Allzjxm> allzjxm;
		public OBJ obj;
		public String mindate;
	}

	public class Allzjxm {
		public String xmmc;
		public String zjxmid;
	}
	/**
	 * jhzsrs, mrxf, kczt and kckss are ints that default to 0; ids, dates and coordinates stay
	 * Strings.
	 */
	public class OBJ {
		/**课程id*/ 
		public String id;
		/**报名开始时间*/
		public String bmkssj;
		/**报名结束时间*/
		public String bmjzsj;
		/**教练姓名*/
		public String jlzsxm;
		/**教学地点*/
		public String jxdd;
		/**教学点纵坐标*/
		public String jxdzsq;
		/**教学点横坐标*/
		public String jxdzxq;
		/**教学点名称*/
		public String jxxmmc;
		/**开设时间描述*/
		public String kcsjms;
		/**课程内容描述*/
		public String kcnrms;
		/**计划招收人数*/
		public int jhzsrs; 
		/**每人需费*/
		public int mrxf; 
		/**课程状态*/
		public int kczt; 
		/**课程数量*/
		public int kckss; 
		/**教练id*/
		public String jlzjxmid;
	}
}
