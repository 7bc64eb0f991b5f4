package com.priterex.esports.bean;

/**
 * Carousel image of the venue home page.
 */
public class ImageNew {

	/**
	 * Image location exactly as the server sends it.
	 */
	private String filepath;

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
}
