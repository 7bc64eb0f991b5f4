/*
 * Describes one stored image record through private fields reached only by getters and setters;
 * addtime is a VenueAddTime object and the rest are Strings.
 */
package com.priterex.esports.bean;

public class ImageOfVenue {
	private VenueAddTime addtime;
	private String creater;
	private String fieltype;
	private String filename;
	private String filepath;
	/**id  =  logoid**/
	private String id;
	private String uploaderid;
	private String uploadtable;
	
	/**
	 * Getters return the stored references as they are.
	 */
	public VenueAddTime getAddtime() {
		return addtime;
	}
	public String getCreater() {
		return creater;
	}
	public String getFieltype() {
		return fieltype;
	}
	public String getFilename() {
		return filename;
	}
	public String getFilepath() {
		return filepath;
	}
	public String getId() {
		return id;
	}
	public String getUploaderid() {
		return uploaderid;
	}
	public String getUploadtable() {
		return uploadtable;
	}
	public void setAddtime(VenueAddTime addtime) {
		this.addtime = addtime;
	}
	public void setCreater(String creater) {
		this.creater = creater;
	}
	public void setFieltype(String fieltype) {
		this.fieltype = fieltype;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setUploaderid(String uploaderid) {
		this.uploaderid = uploaderid;
	}
	public void setUploadtable(String uploadtable) {
		this.uploadtable = uploadtable;
	}
	
	/**
	 * Calls addtime.toString() directly, so addtime must be set before this runs; unset String
	 * fields print as null.
	 */
	@Override
	public String toString() {
		return "ImageOfVenue [addtime=" + addtime.toString() + ", creater=" + creater + ", fieltype="
				+ fieltype + ", filename=" + filename + ", filepath=" + filepath + ", id=" + id + ", uploaderid="
				+ uploaderid + ", uploadtable=" + uploadtable + "]";
	}
	
	
}
