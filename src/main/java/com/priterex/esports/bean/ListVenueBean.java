/*
 * Holds one page of Venue entries with its paging figures: total, page count, current page and
 * page size.
 */
package com.priterex.esports.bean;

import java.util.List;

public class ListVenueBean {

    /**
     * All four paging values are Strings, so arithmetic such as working out the next page needs
     * parsing first; a null or non-numeric value fails at that parse, not here.
     */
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

    /**
     * Stores the given list reference as is, so later changes to that list show through getList.
     */
    public void setList(List<Venue> list) {
        this.list = list;
    }


}
