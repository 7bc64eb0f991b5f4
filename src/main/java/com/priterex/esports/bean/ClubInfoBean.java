/*
 * Holds data for a club: title, city and xian option lists, sport types, the club record in list,
 * and city1 and city2.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.List;

public class ClubInfoBean {

	public int code;
	public String msg;
	public AddClubDetail data;

	/**
	 * Has the same name as AddClubBean's inner class but different fields, for example citylist
	 * instead of chlist.
	 */
	public class AddClubDetail {

		public List<TitleType> txlb;
		public List<CityType> citylist;
		public List<ClubListBean.SPType> ydlx;
		public List<XIAN> xian;
		public Club list;
		public String city1;
		public String city2;

	}

	public class TitleType {

		/*** 名称 **/
		public String name;
		/*** 编号 **/
		public String manuallycode;

	}

	public class CityType {

		/*** 名称 **/
		public String name;
		/*** 编号 **/
		public String manuallycode;

	}

	/**
	 * Has the same name and manuallycode fields as TitleType and CityType, yet is a separate type.
	 */
	public class XIAN {

		/*** 名称 **/
		public String name;
		/*** 编号 **/
		public String manuallycode;

	}

	public class Club {

		public String name;
		public String logo;
		public String city;
		public String club_jj;
		public Integer num;
		/**
		 * money1 is a BigDecimal here but a String in ClubDetailBean and ClubListBean.
		 */
		public BigDecimal money1;
		public String club_type;

	}

}
