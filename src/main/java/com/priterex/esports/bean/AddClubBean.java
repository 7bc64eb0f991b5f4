/*
 * Groups a code, a message and three option lists: txlb, chlist and ydlx.
 */
package com.priterex.esports.bean;

import java.util.List;

public class AddClubBean {

	public int code;
	public String msg;
	public AddClubDetail data;

	public class AddClubDetail {

		public List<TitleType> txlb;
		public List<CityType> chlist;
		/**
		 * Reuses ClubListBean.SPType, so each entry also carries its isselected flag.
		 */
		public List<ClubListBean.SPType> ydlx;

	}

	public class TitleType {

		/**名称**/
		public String name;
		/**编号**/
		public String manuallycode;

	}
	
	public class CityType {

		/**名称**/
		public String name;
		/**编号**/
		public String manuallycode;

	}

}
