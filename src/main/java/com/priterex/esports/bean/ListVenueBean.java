package com.priterex.esports.bean;

import java.util.List;

/**
 * Paging values are kept as strings, so a caller must parse them before doing any arithmetic; a
 * malformed value fails only at that point.
 */
public class ListVenueBean {

    private String total;
    private String pageCount;
    private String curPage;
    private String pageSize;
    private List<Venue> list;

    public String getTotal() {
        return total;
    }

    public String getPageCount() {
        return pageCount;
    }

    public String getCurPage() {
        return curPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<Venue> getList() {
        return list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public void setCurPage(String curPage) {
        this.curPage = curPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setList(List<Venue> list) {
        this.list = list;
    }


}
