/*
 * Names an entry by name and manuallycode and carries its own sqlist of SportType entries, so a
 * list of SearchInfo in ListSearchTypeBean forms two levels.
 */
package com.priterex.esports.bean;

import java.util.List;

public class SearchInfo {
    public String name;
    public String manuallycode;
    public List<SportType> sqlist;

    public String getManuallycode() {
        return manuallycode;
    }

    public void setManuallycode(String manuallycode) {
        this.manuallycode = manuallycode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this object.
     */
    public List<SportType> getSqlist() {
        return sqlist;
    }

    public void setSqlist(List<SportType> sqlist) {
        this.sqlist = sqlist;
    }
}
