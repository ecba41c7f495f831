package com.android.laidianyi.model;

/**
 * A sale activity of a store; JsonParser fills it.
 */
public class SaleActivityModel {

	private int itemWikipediaId;
	private String itemWikipediaTitle;
	private String itemWikipediaUrl;
	private String startTime;
	private String endTime;

	public int getItemWikipediaId() { return itemWikipediaId; }
	public void setItemWikipediaId(int itemWikipediaId) { this.itemWikipediaId = itemWikipediaId; }
	public String getItemWikipediaTitle() { return itemWikipediaTitle; }
	public String getItemWikipediaUrl() { return itemWikipediaUrl; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
}
