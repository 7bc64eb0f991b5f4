/*
 * Describes one venue with public fields that also have getters and setters, so both routes read
 * and write the same values.
 */
package com.priterex.esports.bean;

/**身边最佳场馆实体类*/
public class BestVenue {
	public String id;
	public String rn;//条数
	public String sitecode;//场馆编号
    public String sitename;//场馆名称
    public String phone;//场馆电话
    public String logoimage;//场馆logo
    /**
     * The level is a String, so it must be compared with text such as "2", not with an int.
     */
    public String sitetype;//场馆等级（2为最佳场馆）
    public String businesszone;//所属商圈
    public String addresse;//场馆地址
    /**
     * Coordinates are primitive doubles, so an unset value reads 0.0 rather than null.
     */
    public double longnum;//经度
    public double lat;//纬度
    
	/**
	 * Each accessor pair only reads or writes its field, with no checks and no copying.
	 */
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
	public String getSitetype() {
		return sitetype;
	}
	public void setSitetype(String sitetype) {
		this.sitetype = sitetype;
	}
	public String getBusinesszone() {
		return businesszone;
	}
	public void setBusinesszone(String businesszone) {
		this.businesszone = businesszone;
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
	public String getLogoimage() {
		return logoimage;
	}
	public void setLogoimage(String logoimage) {
		this.logoimage = logoimage;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
    
}
