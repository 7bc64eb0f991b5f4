package com.priterex.esports.bean;

import java.util.List;

public class PublishCourseBean {
    public int code;
    public String msg;
    public DATA data;

    public class DATA {
        public String curtime;
        public List<CourseList> list;
    }

    /**
     * ybmrs is the count of people already signed up, while jhzsrs is the planned count.
     */
    public class CourseList {
        public String kcname;
        public int kss;
        public int jhzsrs;
        public int ybmrs;
        public int rn;
        public String bmjzsj;
        public String kcnron;
        public int kcprice;
        public String bmkssj;
        public int kczt;
        public String kcid;
        public String skdz;
        public String sksj;
    }
}
