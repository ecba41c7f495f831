/*
 * Mutable record of one goods item: id and text fields, flags as booleans and ints, four double
 * money fields, a like count and shop fields. Every accessor passes its value straight through, so
 * any price rule or formatting is left to callers. Money is kept as double, so sums of prices can
 * carry binary rounding error; for example, 0.1 + 0.2 gives 0.30000000000000004.
 */
package com.android.laidianyi.model;

/**
 * A goods item of a list (shop, favourites, new arrivals, guide dynamics).
 */
public class GoodsModel {

	/**
	 * The item id is a String here, while OrderGoodsModel and OrderIncomeItemModel keep a field of
	 * the same name as an int, so moving values between them needs a parse or a toString.
	 */
	private String localItemId;
	private String title;
	private String picUrl;
	private String nick;
	private String summary;
	/**
	 * These boolean flags default to false until set, while the int flags below default to 0.
	 */
	private boolean publish;
	private boolean recommend;
	private double price;
	/**
	 * No link between price, memberPrice and promotionPrice is enforced; each is stored on its own
	 * and defaults to 0.0.
	 */
	private double memberPrice;
	private double promotionPrice;
	private double commission;
	private String discount;
	private int likeNum;
	/**
	 * hasLike is an int, not a boolean; the class sets no rule on which values count as liked.
	 */
	private int hasLike;
	private int itemType;
	private int isPreSale;
	/**
	 * storeId is an int and tmallShopId a String, the same types RecommendStoreModel uses, while
	 * OrderIncomeItemModel keeps tmallShopId as an int.
	 */
	private int storeId;
	private String tmallShopId;
	private String tmallShopName;
	private String updateTime;

	public String getLocalItemId() { return localItemId; }
	public void setLocalItemId(String localItemId) { this.localItemId = localItemId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public void setNick(String nick) { this.nick = nick; }
	public void setSummary(String summary) { this.summary = summary; }
	public void setPublish(boolean publish) { this.publish = publish; }
	public void setRecommend(boolean recommend) { this.recommend = recommend; }
	public double getPrice() { return price; }
	public void setPrice(double price) { this.price = price; }
	public double getMemberPrice() { return memberPrice; }
	public void setMemberPrice(double memberPrice) { this.memberPrice = memberPrice; }
	public double getPromotionPrice() { return promotionPrice; }
	public void setPromotionPrice(double promotionPrice) { this.promotionPrice = promotionPrice; }
	public void setCommission(double commission) { this.commission = commission; }
	public void setDiscount(String discount) { this.discount = discount; }
	public int getLikeNum() { return likeNum; }
	public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
	public int getHasLike() { return hasLike; }
	public void setHasLike(int hasLike) { this.hasLike = hasLike; }
	public int getItemType() { return itemType; }
	public void setItemType(int itemType) { this.itemType = itemType; }
	public void setIsPreSale(int isPreSale) { this.isPreSale = isPreSale; }
	public void setStoreId(int storeId) { this.storeId = storeId; }
	public void setTmallShopId(String tmallShopId) { this.tmallShopId = tmallShopId; }
	public String getTmallShopName() { return tmallShopName; }
	public void setTmallShopName(String tmallShopName) { this.tmallShopName = tmallShopName; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
}
