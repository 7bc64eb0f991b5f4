/*
 * data holds rqlist as a String array and dmj as a list of name and manuallycode pairs.
 */
package com.priterex.esports.bean;

import java.util.List;

public class GameActvityBean {

	/**code=0 失败 500 异常**/
	public Integer code;
	public String msg;
	public GameActvity data;
	
	public class GameActvity {
		
		public String[] rqlist;
		public List<DMJ> dmj;
		
		
		public class DMJ {
			
			/**城市名称**/
			public String name;
			/**城市编号**/
			public String manuallycode;
			
		}
	}
}
