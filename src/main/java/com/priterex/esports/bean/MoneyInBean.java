/*
 * Wraps an int code, msg and an MI that pairs a String money value with a list of MoneyIn rows;
 * money is text here rather than BigDecimal, so sums need parsing first.
 */
package com.priterex.esports.bean;

import java.util.List;

public class MoneyInBean {
    public int code;
    public String msg;
    public MI data;

    public class MI {
        public String money;
        public List<MoneyIn> list;
    }

    public class MoneyIn {
        public String playtime;
        public String income;
        public String billid;
        public String palyway;
        public String cg;
        public String cd;
        public String jlb;
        public String palytype;
        public String deals;
        public String player;
        public String reckid;
    }

}
