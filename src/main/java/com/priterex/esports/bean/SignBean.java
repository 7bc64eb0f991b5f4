/*
 * Wraps code, msg and a Sign that keeps counts as int, money values as BigDecimal and flags such
 * as is_kj, jlbcy and is_dr as strings.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;

public class SignBean {

	public Integer code;
	public String msg;
	public Sign data;

	public class Sign {

		/*
		 * persnmoney 个人金额，ydlx 运动类型，surplusfund 余额，acmax 单个活动可报名数量，ldrsh 领队难仁身，jlbcy 是否是俱乐部成员
		 * is_dr 身份证是否导入
		 */
		/*
		 * action acjl_id acjl_id：a报名id，action_id报名活动活动id
		 */

		public int f_num;
		public int n_num;
		public BigDecimal f_money;
		public BigDecimal n_money;
		public String is_kj;
		public int acmax;
		public String acjb_id;
		public String action_id;
		public int max_num;
		/**
		 * kj_money is a String while f_money and n_money are BigDecimal, so it needs parsing
		 * before any arithmetic with them.
		 */
		public String kj_money;
		public String name;
		public String ydlx;

		public int ldrsh;
		public BigDecimal persnmoney;
		public BigDecimal surplusfund;
		public String jlbcy;//是否为俱乐部成员
		public String is_dr;
		public String is_sex;
		public String orderid;
	}
}
