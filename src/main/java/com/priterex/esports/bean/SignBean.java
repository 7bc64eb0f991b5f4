package com.priterex.esports.bean;

import java.math.BigDecimal;

public class SignBean {

	public Integer code;
	public String msg;
	public Sign data;

	/**
	 * Amounts here are BigDecimal except kj_money, which is a String; the count fields are
	 * primitive ints that read as 0 when absent.
	 */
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
		/**
		 * This value is spelled acjb_id, which does not match acjl_id in the comment above.
		 */
		public String acjb_id;
		public String action_id;
		public int max_num;
		public String kj_money;
		public String name;
		public String ydlx;

		public int ldrsh;
		public BigDecimal persnmoney;
		public BigDecimal surplusfund;
		/**
		 * This is a String here, whereas SignNameBean.SignName declares jlbcy as an Integer.
		 */
		public String jlbcy;//是否为俱乐部成员
		public String is_dr;
		public String is_sex;
		public String orderid;
	}
}
