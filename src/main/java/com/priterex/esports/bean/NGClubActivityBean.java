/*
 * Wraps code, msg and an NGCA that pairs newdate with a list of NGClubActivty entries.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * @Description: 获取到的数据
 * 
 * 
 */
public class NGClubActivityBean {
	public Integer code;
	public NGCA data;
	public String msg;
	public class NGCA{
		public String newdate;
		public List<NGClubActivty> list;
		
	}
	
	public class NGClubActivty{
		public String ydlxtb;
		public String name;
		public String nickname;
		public String club_id;
		public String action_id;
		/**
		 * bmrs, sfcjjlb, sfbm and max are int and read 0 when unset, while money values mix
		 * BigDecimal n_money and f_money with the String kj_money.
		 */
		public int bmrs;
		public int sfcjjlb;
		public int sfbm; 
		public String is_kj;
		public String kj_money;
		public String action_type;
		public String bmks_time;
		public String bmjz_time;
		public BigDecimal n_money;
		public String address;
		public String logo;
		public int max;
		public String begintime;
		public BigDecimal f_money;
		
		public String endtime;
		
	}
}
