/*
 * Mutable record of one list entry with an ad id and type, text fields, a banner URL, a link id,
 * an item type, a collect marker and two prices. Only title, bannerUrl, linkId and price have
 * getters; the rest can be written but not read back.
 */
package com.android.laidianyi.model;

/**
 * A banner or new-arrival entry of the new arrivals page.
 */
public class NewArrivalModel {

	private String advertisementId;
	private int advertisementType;
	private String title;
	private String memo;
	private String content;
	private String bannerUrl;
	private String linkId;
	private int itemType;
	/**
	 * isCollect is a String, not a boolean, so a yes/no check must compare text.
	 */
	private String isCollect;
	private double price;
	/**
	 * memberPrice has a setter only, so callers can read price back from this object but not
	 * memberPrice.
	 */
	private double memberPrice;
	public void setAdvertisementId(String advertisementId) { this.advertisementId = advertisementId; }
	public void setAdvertisementType(int advertisementType) { this.advertisementType = advertisementType; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setMemo(String memo) { this.memo = memo; }
	public void setContent(String content) { this.content = content; }
	public String getBannerUrl() { return bannerUrl; }
	public void setBannerUrl(String bannerUrl) { this.bannerUrl = bannerUrl; }
	public String getLinkId() { return linkId; }
	public void setLinkId(String linkId) { this.linkId = linkId; }
	public void setItemType(int itemType) { this.itemType = itemType; }
	public void setIsCollect(String isCollect) { this.isCollect = isCollect; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public void setMemberPrice(double memberPrice) { this.memberPrice = memberPrice; }
}
