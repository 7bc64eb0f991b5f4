/*
 * A name and manuallycode pair, public and also reachable through plain getters and setters;
 * SearchInfo, SQ and other beans hold lists of it.
 */
package com.priterex.esports.bean;

public class SportType {

    public String name;
    public String manuallycode;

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

}
