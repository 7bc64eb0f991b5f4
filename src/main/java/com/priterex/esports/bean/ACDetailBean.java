/*
 * Holds one response: a code and message plus an ACDetail whose lists carry actions, time and fee
 * entries, promoters, clubs and bm entries, beside its scalar counts and dates.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.List;

public class ACDetailBean {

	public Integer code;
	public String msg;
	public ACDetail data;
	
	/**
	 * Inner non-static classes, so each nested object belongs to an enclosing instance.
	 */
	public class ACDetail {
		
		public List<Action> action;
		public List<ACJL> acjl;
		public String newdate;
		public Integer jlbbm;
		public Integer jlbcy;
		/**
		 * Boxed Integer fields stay null when no value is set, unlike int fields.
		 */
		public Integer isjz;
		public List<Creater> promoter;
		public List<Club> club;
		public String bmks;
		public String bmjs;
		public Integer num;
		public List<BM> bm;
		public Integer surplus;
		public String ydlx;
		
		public class Action {
			
			public String name;
			public Integer max;
			public String address;
			public String introduce;
			
		}
		
		public class ACJL {
			public String bmks_time;
			public String bmjz_time;
			public String begintime;
			public String endtime;
			/**普通会员收费**/
			public BigDecimal n_money;
			/**会员收费**/
			public BigDecimal f_money;
		}
		
		public class Creater {
			
			public String nickname;
			public String photo;
			public String sex;
			public String clientname;
			public String clinetphone;
			
		}
		
		public class Club {
			
			public String name;
			public String club_id;
			
		}
		
		public class BM {
			
			/**
			 * These names are upper case, unlike every other field in this file.
			 */
			public String CODE;
			public String NICKNAME;
			public String PHOTO;
			
		}
		
	}
}
