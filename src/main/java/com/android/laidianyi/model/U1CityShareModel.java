/*
 * Plain bean of the four strings a share needs. Every field stays null until set, and no method
 * here checks them.
 */
package com.android.laidianyi.model;

/**
 * What the share helper shares: title, summary, image and target link.
 */
public class U1CityShareModel {

	private String title;
	private String summary;
	/**
	 * The lowercase names carry into the accessors, as getImageurl and getTargeturl.
	 */
	private String imageurl;
	private String targeturl;

	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getImageurl() { return imageurl; }
	public void setImageurl(String imageurl) { this.imageurl = imageurl; }
	public String getTargeturl() { return targeturl; }
	public void setTargeturl(String targeturl) { this.targeturl = targeturl; }
}
