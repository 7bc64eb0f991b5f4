/*
 * Wraps an int code, msg and a DATA holding a list of CourseList entries.
 */
package com.priterex.esports.bean;

import java.util.List;

/*
* kcname 课程，kss 课时，bmjfzt
* 缴费状态，rn排序，bmrs已报名，skdz上课地址，kczt
* 课程状态（1报名中，2待开课，3进行中，4 结束），kcnron
* 内容，bmsj报名时间，jhzsrs集合招生人数
*
* */
public class MyCourseBean {

    public int code;
    public String msg;
    public DATA data;
    public class DATA{
        public List<CourseList> list;
    }

    public class CourseList{
        public String kcname;
        public int kss;
        public int bmjfzt;
        public int rn;
        public int bmrs;
        public int jhzsrs;
        public String sksj;
        public int kcprice;
        public String skdz;
        /**
         * An int, so an unset kczt reads as 0, outside the four statuses listed above; the same
         * zero default applies to the other int fields.
         */
        public int kczt;
        public String kcnron;
        public String bmsj;
    }
}
