package com.priterex.esports.bean;

import java.util.List;

/**风采展示*/
public class FengCaiBean {

	public String code;
	public String msg;
	public List<FengCaiItem> data;
	
	public class FengCaiItem {

		/**标题*/
		public String bt;
		/**标题随机数*/
		public String bttlj;
		/**大标题*/
		public String dbt;
		/**发布时间*/
		public String fbsj;
		/**非自定义分类*/
		public String fjmc;
		/**访问量*/
		public String fwl;
		/**新增数据*/
		public Integer idstr;
		/**内容*/
		public String nr;
		/**数据类型*/
		public String sslx;
		/**主页图片*/
		public String zy;
	}
}
