/*
 * Holds four String array fields, two one-dimensional and two two-dimensional, with getters and
 * setters that store and return the same array references without copying.
 */
package com.priterex.esports.bean;

/**
 * 订场（所有已被预定情况）
 */

public class OrderBean {

    public String[] placelist;
    /**
     * A two-dimensional array read by row and column index; Java rows may differ in length, so
     * check each row's length before indexing into it.
     */
    public String[][] timePlaceMap;
    public String[] nowtimeseting;
    public String[][] myusing;

    public String[] getNowtimeseting() {
        return nowtimeseting;
    }

    public String[][] getTimePlaceMap() {
        return timePlaceMap;
    }

    public String[] getPlacelist() {
        return placelist;
    }

    public void setNowtimeseting(String[] nowtimeseting) {
        this.nowtimeseting = nowtimeseting;
    }

    public void setTimePlaceMap(String[][] timePlaceMap) {
        this.timePlaceMap = timePlaceMap;
    }

    public void setPlacelist(String[] placelist) {
        this.placelist = placelist;
    }

    public String[][] getMyusing() {
        return myusing;
    }

    public void setMyusing(String[][] myusing) {
        this.myusing = myusing;
    }
}
