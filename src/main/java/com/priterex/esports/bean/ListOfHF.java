/*
 * Holds a person id, a name and a BigDecimal money value together with a list of ListOfHFBean
 * rows; a row is a non-static inner class, so creating one by hand needs an enclosing ListOfHF
 * instance.
 */
package com.priterex.esports.bean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ListOfHF {
	public String person_id;
	public BigDecimal money;
	public String name;

	public ArrayList<ListOfHFBean> list;

	public class ListOfHFBean {

		public int rn;
		public String id;
		public String type;
		public String name;
		public String acname;
		public String churu;

		public BigDecimal xf_money;
		public String way;
		public String time;
		public String ly_id;
		public String club_id;
	}
}
