/*
 * Holds one venue's list data in public fields, most of which have a matching getter and setter,
 * so callers may read and fill an instance either directly or through the accessors.
 */
package com.priterex.esports.bean;

/**
 * Plain data holder for one venue in a list.
 */
public class Venue {
	/**
	 * Every field is public, so values can change without passing through a setter, and the
	 * accessors below add no checks or conversions.
	 */
	public String id;
	public String sitecode;
	public String sitename;
	public String phone;
	public String sitetypename;
	public String bzname;
	public String addresse;
	/**
	 * The coordinates are primitive doubles, so an unset coordinate reads as 0.0 rather than null,
	 * unlike the String fields.
	 */
	public double longnum;
	public double lat;
	public String recommend;
	public String logo;
	public String logoimage;
	
	/**
	 * rn is kept as a String here, whereas the row type nested in ZJL holds its own rn as an int.
	 */
	public String rn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSitecode() {
		return sitecode;
	}

	public void setSitecode(String sitecode) {
		this.sitecode = sitecode;
	}

	public String getSitename() {
		return sitename;
	}

	public void setSitename(String sitename) {
		this.sitename = sitename;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSitetypename() {
		return sitetypename;
	}

	public void setSitetypename(String sitetypename) {
		this.sitetypename = sitetypename;
	}

	public String getBzname() {
		return bzname;
	}

	public void setBzname(String bzname) {
		this.bzname = bzname;
	}

	public String getAddresse() {
		return addresse;
	}

	public void setAddresse(String addresse) {
		this.addresse = addresse;
	}

	public double getLongnum() {
		return longnum;
	}

	public void setLongnum(double longnum) {
		this.longnum = longnum;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getLogoimage() {
		return logoimage;
	}

	public void setLogoimage(String logoimage) {
		this.logoimage = logoimage;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}
	
}
