/*
 * Club activity response in which club_id and the item list sit at the top level beside code and
 * msg.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.List;

public class ClubActivityBean {

	public Integer code;
	public String msg;
	public String club_id;
	public List<ClubActivityItem> list;
	
	public class ClubActivityItem {
		
		public String name;
		public String action_id;
		public String state;
		public String begintime;
		public String endtime;
		public String address;
		public String logo;
		/**
		 * is_kj and kj_money are Strings, while bmrs, max, sfcjjlb and sfbm are ints that default
		 * to 0.
		 */
		public String is_kj;
		public String kj_money;
		/**
		 * Fees use BigDecimal, which keeps decimal amounts exact.
		 */
		public BigDecimal n_money;
		public BigDecimal f_money;
		public int bmrs;
		public int max;
		public String ydlxtb;
		public int sfcjjlb;
		public int sfbm;
		public String action_type;
		
	}
}
