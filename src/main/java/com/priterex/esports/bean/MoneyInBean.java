package com.priterex.esports.bean;

import java.util.List;

/**
 * The code is a primitive int, so a missing value reads as 0; money arrives as a String, not as a
 * number.
 */
public class MoneyInBean {
    public int code;
    public String msg;
    public MI data;

    public class MI {
        public String money;
        public List<MoneyIn> list;
    }

    /**
     * MoneyIn is declared beside MI rather than inside it, and is listed through MI.list.
     */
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
