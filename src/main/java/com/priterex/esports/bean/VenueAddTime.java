package com.priterex.esports.bean;

/**
 * Upload time of a venue image, as the server sends a date object.
 */
public class VenueAddTime {

	public String date;
	public String day;
	public String hours;
	public String minutes;
	public String month;
	public String seconds;
	/**
	 * Every part is kept as the server's string; callers convert it if needed.
	 */
	public String time;
	public String timezoneOffset;
	public String year;
}
