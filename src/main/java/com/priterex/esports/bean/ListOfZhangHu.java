/*
 * Pairs a BigDecimal money value and two id strings with a list of ListOfZHBean rows; apart from
 * the int rn, every row field is a String, so any date or amount in a row has to be parsed by the
 * caller.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ListOfZhangHu {

	public BigDecimal money;
	public String myzhid;

	public String person_id;

	public ArrayList<ListOfZHBean> list;

	public class ListOfZHBean {

		public int rn;
		public String palytype;
		public String playtime;
		public String deals;
		public String partycode;
		public String palyway;
		public String reckid;
		public String incomecode;
		public String cg;
		public String billid;
		public String cd;
		public String placecode;
		public String jlb;

	}
}
