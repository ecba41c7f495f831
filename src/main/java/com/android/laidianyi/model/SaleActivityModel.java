/*
 * Has getters only, and the times are kept as raw strings, never parsed here.
 */
package com.android.laidianyi.model;

/**
 * A sale activity of a store; JsonParser fills it.
 */
public class SaleActivityModel {

	/**
	 * Stays 0 and the strings stay null for any key not filled.
	 */
	private int itemWikipediaId;
	private String itemWikipediaTitle;
	private String itemWikipediaUrl;
	private String startTime;
	private String endTime;

	public int getItemWikipediaId() { return itemWikipediaId; }
	public String getItemWikipediaTitle() { return itemWikipediaTitle; }
	public String getItemWikipediaUrl() { return itemWikipediaUrl; }
	public String getStartTime() { return startTime; }
	public String getEndTime() { return endTime; }
}
