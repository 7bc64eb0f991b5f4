/*
 * Holds a String code and score data made of bmlist and cjlist.
 */
package com.priterex.esports.bean;

import java.util.List;

public class CheckScoreBean {

	public String code;
	public Score data;
	
	public class Score {
		
		public List<BM> bmlist;
		public List<CJ> cjlist;
		
	}
	
	public class BM {
		
		/**报名修改fcode**/
		public String sfxxid;
		
	}
	
	/**
	 * CJ has no fields, so cjlist entries carry no values.
	 */
	public class CJ {
		
	}
}
