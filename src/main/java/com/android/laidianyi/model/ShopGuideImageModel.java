/*
 * Holds an image's full and half-size URLs and its size as doubles, which stay 0 until set.
 */
package com.android.laidianyi.model;

/**
 * A picture of a guide dynamic with its size.
 */
public class ShopGuideImageModel {

	private String url;
	private String halfUrl;
	/**
	 * Fractional sizes are kept as given, not rounded.
	 */
	private double width;
	private double height;

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getHalfUrl() { return halfUrl; }
	public void setHalfUrl(String halfUrl) { this.halfUrl = halfUrl; }
	public void setWidth(double width) { this.width = width; }
	public void setHeight(double height) { this.height = height; }
}
