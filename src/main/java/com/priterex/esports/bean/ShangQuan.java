package com.priterex.esports.bean;

import java.util.List;

/**
 * Its dmj list uses the local XXType, which has the same fields as SportType but is a different
 * type.
 */
public class ShangQuan {
    public int code;
    public String msg;
    public GetSQ data;

    public class GetSQ{
        public List<XXType> dmj;
    }

    public class XXType {
        public String name;
        public String manuallycode;
    }
}
