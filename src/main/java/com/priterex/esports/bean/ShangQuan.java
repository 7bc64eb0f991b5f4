/*
 * Wraps code, msg and a GetSQ whose dmj list holds XXType entries with the same two string fields
 * as SportType.
 */
package com.priterex.esports.bean;

import java.util.List;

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
