/*
 * Carries code, msg and a MembersItem whose list rows are bare String arrays read by index.
 */
package com.priterex.esports.bean;

import java.util.List;

/**
 * @Description: 俱乐部成员Bean
 * 
 * 
 */
public class MembersItemBean {
	public Integer code;
	public String msg;
	public MembersItem data;

	public class MembersItem {
		public String gly;
		public String num;
		public List<String[]> list;
	}

}
