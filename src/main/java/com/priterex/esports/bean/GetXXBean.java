/*
 * Wraps a list of xian entries, each a name with its manuallycode.
 */
package com.priterex.esports.bean;

import java.util.List;

public class GetXXBean {

	public int code;
	public String msg;
	public GetXX data;
	
	public class GetXX {
		
		public List<XXType> xian;

	}
	
	public class XXType {
		/**名称**/
		public String name;
		/**编号**/
		public String manuallycode;
	}
}
