/*
 * Bundles four lists, three of SportType under ydlxlist, jllxlist and jglxlist and one of
 * SearchInfo under xzqydata; each setter keeps the given list reference and each getter returns it
 * unchanged, so a list never set stays null.
 */
package com.priterex.esports.bean;

import java.util.List;

public class ListZJLTypeBean {

    private List<SportType> ydlxlist;
    private List<SearchInfo> xzqydata;

    private List<SportType> jllxlist;
    private List<SportType> jglxlist;

    public List<SportType> getYdlxlist() {
        return ydlxlist;
    }

    public List<SearchInfo> getXzqydata() {
        return xzqydata;
    }

    public List<SportType> getJllxlist() {
        return jllxlist;
    }

    public List<SportType> getJglxlist() {
        return jglxlist;
    }

    public void setYdlxlist(List<SportType> ydlxlist) {
        this.ydlxlist = ydlxlist;
    }

    public void setXzqydata(List<SearchInfo> xzqydata) {
        this.xzqydata = xzqydata;
    }

    public void setJllxlist(List<SportType> jllxlist) {
        this.jllxlist = jllxlist;
    }

    public void setJglxlist(List<SportType> jglxlist) {
        this.jglxlist = jglxlist;
    }
}
