/*
 * Wraps msg, code and a SignName that holds an ACTION and an ACJL object plus BigDecimal
 * persnmoney and surplusfund.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;

public class SignNameBean {

    public String msg;
    public Integer code;
    public SignName data;

    public class SignName {

        /*
         * persnmoney 个人金额，ydlx 运动类型，surplusfund 余额，acmax
		 * 单个活动可报名数量，ldrsh 领队难仁身，jlbcy 是否是俱乐部 成员is_dr 身份证是否导入
		 */
        /*
         * action，acjl acjl：a报名id，action报名活动id
		 */

        public Integer jlbcy;
        /**
         * Unlike the flat Sign in SignBean, these values sit in a separate ACTION object and use
         * boxed types, so a missing count is null, not 0.
         */
        public ACTION action;
        public ACJL acjl;
        public BigDecimal persnmoney;
        public String ydlx;
        public BigDecimal surplusfund;
        public String orderid;
    }

    public class ACTION {
        public Integer n_num;
        public Integer max_num;
        /**
         * kj_money is BigDecimal here, whereas SignBean stores it as a String.
         */
        public BigDecimal kj_money;
        public Integer max;
        public Integer f_num;
        public BigDecimal f_money;
        public BigDecimal n_money;
    }

    public class ACJL {
        public String acjl_id;
        public String id;
    }
}
