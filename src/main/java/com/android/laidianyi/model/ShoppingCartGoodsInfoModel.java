/*
 * Holds one cart line: the item's identity, its display text, and prices and quantities kept as
 * strings. It also holds purchase limits, the owning business, and attached coupons. The check
 * mark and disabledType have setters, and ShopCartDisabledProDialog reads the title, disabledType,
 * storeCount and limitItemNum to explain why a line is blocked.
 */
package com.android.laidianyi.model;

/**
 * One cart line; JsonParser or ShoppingCartAnalysis fills it. disabledType says why a line is off
 * (1 sold out or off sale, 2 and 4 as the cart screen sets them, 3 over the purchase limit).
 */
public class ShoppingCartGoodsInfoModel {

	private String itemCartId;
	private String localItemId;
	private String itemType;
	private String title;
	private String picUrl;
	private String skuProperty;
	/**
	 * Kept as text, so parse before comparing or summing; a missing value stays null.
	 */
	private String price;
	private String memberPrice;
	private String itemSaveAmount;
	/**
	 * The quantity in the cart, as text, not a number.
	 */
	private String itemNum;
	/**
	 * Text; the disabled-lines dialog prints it as is in its short-of-stock reason.
	 */
	private String storeCount;
	private String onSale;
	/**
	 * The cap printed in the over-limit reason; stays 0 when not filled.
	 */
	private int limitItemNum;
	/**
	 * Int flags that stay 0 unless filled.
	 */
	private int isOverLimitItemNum;
	private int isPromotion;
	private String isOpneRaiseCount;
	private String businessId;
	private String businessName;
	private String businessLogo;
	/**
	 * May be null when no coupons were filled; the getter hands back this same array, so changing
	 * its elements changes the line.
	 */
	private ShoppingCartCouponModel[] couponList;
	/**
	 * False by default, so a new line starts unselected.
	 */
	private boolean isChecked;
	/**
	 * Stays 0 by default, and the disabled-lines dialog then falls back to its generic reason.
	 */
	private int disabledType;

	public String getItemCartId() { return itemCartId; }
	public void setItemCartId(String itemCartId) { this.itemCartId = itemCartId; }
	public String getLocalItemId() { return localItemId; }
	public void setLocalItemId(String localItemId) { this.localItemId = localItemId; }
	public String getItemType() { return itemType; }
	public void setItemType(String itemType) { this.itemType = itemType; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public String getSkuProperty() { return skuProperty; }
	public void setSkuProperty(String skuProperty) { this.skuProperty = skuProperty; }
	public void setPrice(String price) { this.price = price; }
	public String getMemberPrice() { return memberPrice; }
	public void setMemberPrice(String memberPrice) { this.memberPrice = memberPrice; }
	public String getItemSaveAmount() { return itemSaveAmount; }
	public String getItemNum() { return itemNum; }
	public void setItemNum(String itemNum) { this.itemNum = itemNum; }
	public String getStoreCount() { return storeCount; }
	public void setStoreCount(String storeCount) { this.storeCount = storeCount; }
	public String getOnSale() { return onSale; }
	public void setOnSale(String onSale) { this.onSale = onSale; }
	public int getLimitItemNum() { return limitItemNum; }
	public int getIsOverLimitItemNum() { return isOverLimitItemNum; }
	public int getIsPromotion() { return isPromotion; }
	public void setIsPromotion(int isPromotion) { this.isPromotion = isPromotion; }
	public void setIsOpneRaiseCount(String isOpneRaiseCount) { this.isOpneRaiseCount = isOpneRaiseCount; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public void setBusinessName(String businessName) { this.businessName = businessName; }
	public void setBusinessLogo(String businessLogo) { this.businessLogo = businessLogo; }
	public ShoppingCartCouponModel[] getCouponList() { return couponList; }
	public boolean getIsChecked() { return isChecked; }
	public void setIsChecked(boolean isChecked) { this.isChecked = isChecked; }
	public int getDisabledType() { return disabledType; }
	public void setDisabledType(int disabledType) { this.disabledType = disabledType; }
}
