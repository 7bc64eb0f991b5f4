/*
 * Holds the detailed data of one venue in public fields, with a getter and setter for each, plus a
 * toString that prints every field.
 */
package com.priterex.esports.bean;

public class VenueDetail {
	/**
	 * Public like the rest, so direct assignment and the setters below are interchangeable.
	 */
	public String id;
	public String sitecode;
	public String sitename;
	public String phone;
	public String opentime;
	public String chargestandard;
	public String addresse;
	/**
	 * As in Venue, longitude and latitude are primitive doubles that default to 0.0 when never
	 * set.
	 */
	public double longnum;
	public double lat;
	public String introduce;
	
	public String getId() {
		return id;
	}
	public String getSitecode() {
		return sitecode;
	}
	public String getSitename() {
		return sitename;
	}
	public String getPhone() {
		return phone;
	}
	public String getOpentime() {
		return opentime;
	}
	public String getChargestandard() {
		return chargestandard;
	}
	public String getAddresse() {
		return addresse;
	}
	public double getLongnum() {
		return longnum;
	}
	public double getLat() {
		return lat;
	}
	public String getIntroduce() {
		return introduce;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSitecode(String sitecode) {
		this.sitecode = sitecode;
	}
	public void setSitename(String sitename) {
		this.sitename = sitename;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setOpentime(String opentime) {
		this.opentime = opentime;
	}
	public void setChargestandard(String chargestandard) {
		this.chargestandard = chargestandard;
	}
	public void setAddresse(String addresse) {
		this.addresse = addresse;
	}
	public void setLongnum(double longnum) {
		this.longnum = longnum;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
	/**
	 * Concatenates every field in declaration order into one bracketed string; a null String field
	 * appears as the text null, and the doubles print in Java's default format, e.g. 0.0.
	 */
	@Override
	public String toString() {
		return "VenueDetail [id=" + id + ", sitecode=" + sitecode
				+ ", sitename=" + sitename + ", phone=" + phone
				+ ", opentime=" + opentime + ", chargestandard="
				+ chargestandard + ", addresse=" + addresse + ", longnum="
				+ longnum + ", lat=" + lat + ", introduce=" + introduce + "]";
	}
}
