/*
 * Groups two lists, SportType entries under ydlist and SearchInfo entries under xzqylist; the
 * getters hand back the stored list itself, so changes a caller makes to it show up in the bean.
 */
package com.priterex.esports.bean;

import java.util.List;

public class ListSearchTypeBean {
    private List<SportType> ydlist;
    private List<SearchInfo> xzqylist;

    public List<SportType> getYdlist() {
        return ydlist;
    }

    public void setYdlist(List<SportType> ydlist) {
        this.ydlist = ydlist;
    }

    public List<SearchInfo> getXzqylist() {
        return xzqylist;
    }

    public void setXzqylist(List<SearchInfo> xzqylist) {
        this.xzqylist = xzqylist;
    }
}
