package com.priterex.esports.bean;

import java.util.List;

/**
 * Here the code is a String, unlike the int or Integer used in sibling beans.
 */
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
	 * Has no fields, so any score details in the JSON are not kept.
	 */
	public class CJ {
		
	}
}
