/*
 * Fields are private here, unlike the other beans, so every read and write goes through the
 * getters and setters, each of which hands back or keeps the caller's reference as it is.
 */
package com.priterex.esports.bean;

import java.util.ArrayList;

/**
 * Groups a venue's detail with its images, string arrays and a list of string arrays.
 */
public class VenueDetailBean {
	/**
	 * siteobj and the collections stay null until set, since no field is given a default object.
	 */
	private VenueDetail siteobj;
	
	/**
	 * The getters return these same lists and arrays, not copies, so changing a returned
	 * collection changes this bean's contents.
	 */
	private ArrayList<ImageOfVenue> cgfjlist;
	
	private String[] havecgfw;
	
	private String[] havecgts;
	
	private ArrayList<String[]> ydlist;
	
	/**
	 * Both flags start as false until their setters are called.
	 */
	private boolean noplace;
	
	private boolean needselect;
	
	private String ydlx;
	
	private String ydlxname;
	
	private String[] weekdaysdata;
	

	public String getYdlx() {
		return ydlx;
	}

	public String getYdlxname() {
		return ydlxname;
	}

	public boolean isNoplace() {
		return noplace;
	}

	public boolean isNeedselect() {
		return needselect;
	}

	public VenueDetail getSiteobj() {
		return siteobj;
	}
	
	public ArrayList<ImageOfVenue> getCgfjlist() {
		return cgfjlist;
	}

	public String[] getHavecgfw() {
		return havecgfw;
	}

	public String[] getHavecgts() {
		return havecgts;
	}

	public ArrayList<String[]> getYdlist() {
		return ydlist;
	}

	public String[] getWeekdaysdata() {
		return weekdaysdata;
	}

	public void setYdlx(String ydlx) {
		this.ydlx = ydlx;
	}

	public void setYdlxname(String ydlxname) {
		this.ydlxname = ydlxname;
	}

	public void setNoplace(boolean noplace) {
		this.noplace = noplace;
	}

	public void setNeedselect(boolean needselect) {
		this.needselect = needselect;
	}

	public void setSiteobj(VenueDetail siteobj) {
		this.siteobj = siteobj;
	}

	public void setCgfjlist(ArrayList<ImageOfVenue> cgfjlist) {
		this.cgfjlist = cgfjlist;
	}

	public void setHavecgfw(String[] havecgfw) {
		this.havecgfw = havecgfw;
	}

	public void setHavecgts(String[] havecgts) {
		this.havecgts = havecgts;
	}

	public void setYdlist(ArrayList<String[]> ydlist) {
		this.ydlist = ydlist;
	}

	public void setWeekdaysdata(String[] weekdaysdata) {
		this.weekdaysdata = weekdaysdata;
	}
	
}
