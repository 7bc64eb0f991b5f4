/*
 * Process-wide static state. It holds the login flag, user name and password, and single slots
 * that each keep one bean for handing data between screens. Setting a slot replaces its previous
 * value and nothing here clears the slots, so a reader gets whatever was set last, or null if
 * nothing was set.
 */
package com.priterex.esports.utils;

import com.priterex.esports.bean.JLHome;
import com.priterex.esports.bean.MyInfoBean;
import com.priterex.esports.bean.MyOrderBean;
import com.priterex.esports.bean.OrderSubmitBean;

/**
 * 全局变量：登录状态和页面之间传递的数据
 */
public class GlobalConfig {

	/** 是否登录 */
	public static boolean VALUE_ISLOGIN = false;
	/** 登录用户名 */
	public static String VALUE_LOGINUSER = "";
	/** 登录密码 */
	public static String VALUE_LOGINPASS = "";

	private static MyInfoBean myInfo;
	private static JLHome jLHome;
	private static MyOrderBean.Detail.Order order;
	private static JLHome.Info info;
	private static OrderSubmitBean orderSubmitBean;

	public static MyInfoBean getMyInfo() {
		return myInfo;
	}

	public static void setMyInfo(MyInfoBean myInfo) {
		GlobalConfig.myInfo = myInfo;
	}

	public static JLHome getjLHome() {
		return jLHome;
	}

	public static void setjLHome(JLHome jLHome) {
		GlobalConfig.jLHome = jLHome;
	}

	public static MyOrderBean.Detail.Order getOrder() {
		return order;
	}

	public static void setOrder(MyOrderBean.Detail.Order order) {
		GlobalConfig.order = order;
	}

	public static JLHome.Info getInfo() {
		return info;
	}

	public static void setInfo(JLHome.Info info) {
		GlobalConfig.info = info;
	}

	public static OrderSubmitBean getOrderSubmitBean() {
		return orderSubmitBean;
	}

	public static void setOrderSubmitBean(OrderSubmitBean orderSubmitBean) {
		GlobalConfig.orderSubmitBean = orderSubmitBean;
	}
}
