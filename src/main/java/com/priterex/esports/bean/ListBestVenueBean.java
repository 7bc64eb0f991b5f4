/*
 * Holds three private lists, cginfolist of BestVenue plus ydlist and imagenews, each with a getter
 * and a setter; a list that is never set stays null.
 */
package com.priterex.esports.bean;

import java.util.List;

public class ListBestVenueBean {
	

	private List<BestVenue> cginfolist;
	private List<SportType> ydlist;
	private List<ImageNew> imagenews;
	public List<ImageNew> getImagenews() {
		return imagenews;
	}
	public void setImagenews(List<ImageNew> imagenews) {
		this.imagenews = imagenews;
	}
	public List<SportType> getYdlist() {
		return ydlist;
	}
	public void setYdlist(List<SportType> ydlist) {
		this.ydlist = ydlist;
	}
	public List<BestVenue> getCginfolist() {
		return cginfolist;
	}
	public void setCginfolist(List<BestVenue> cginfolist) {
		this.cginfolist = cginfolist;
	}
	
	
	
	

}
