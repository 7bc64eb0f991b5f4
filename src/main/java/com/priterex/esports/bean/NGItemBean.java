package com.priterex.esports.bean;

import java.util.List;

/**
 * @Description: 首页项目Bean
 * 
 * 
 */
public class NGItemBean {
	public String msg;
	public Integer code;
	public String club_id;
	public List<NGItem> data;

	public class NGItem {
		public String bmksrq;// 报名开始时间
		public String bt;// 标题
		public String bmlj;// 报名链接
		public String jsrq;// 结束日期
		public String fbsj;// 发布时间
		public String bmjsrq;// 报名结束日期
		public String fwl;// 访问量
		public String lb;// 类别
		public Integer idstr;// id
		public String ksrq;// 开始日期
		public String isbmjz;// 报名结束
		public String nr;// 详情
		public String hddd;// 活动地点
		public String sfxysh;// 审核状态
		public String tplj;// 图片连接
		public String kfbmtsy;
	}

}
