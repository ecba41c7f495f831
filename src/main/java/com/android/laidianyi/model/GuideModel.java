/*
 * Mutable record of one guide and the business above it: a numeric guide id plus guide, shop and
 * business strings. Accessors pass values through unchanged. Several fields have setters only, so
 * outside code can write them but cannot read them back.
 */
package com.android.laidianyi.model;

/**
 * The shop guide (and his business) a customer is bound to.
 */
public class GuideModel {

	/**
	 * guiderId is the only int field and reads 0 until set; every other id here, including
	 * guiderShopID, guiderStoreId and businessId, is a String.
	 */
	private int guiderId;
	private String guiderCode;
	private String guiderNick;
	private String guiderLogo;
	private String guiderBack;
	private String guiderNotice;
	/**
	 * The name ends in a capital ID, unlike guiderStoreId, so callers must use getGuiderShopID and
	 * setGuiderShopID with exactly this spelling.
	 */
	private String guiderShopID;
	private String guiderStoreId;
	private String guiderShopName;
	private String guiderShopLogo;
	private String guiderShopBack;
	private String guiderShopNotice;
	/**
	 * Of the four business fields, only businessId has a getter; code, name and logo can be
	 * written but not read from outside.
	 */
	private String businessId;
	private String businessCode;
	private String businessName;
	private String businessLogo;

	public int getGuiderId() { return guiderId; }
	public void setGuiderId(int guiderId) { this.guiderId = guiderId; }
	public void setGuiderCode(String guiderCode) { this.guiderCode = guiderCode; }
	public String getGuiderNick() { return guiderNick; }
	public void setGuiderNick(String guiderNick) { this.guiderNick = guiderNick; }
	public void setGuiderLogo(String guiderLogo) { this.guiderLogo = guiderLogo; }
	public void setGuiderBack(String guiderBack) { this.guiderBack = guiderBack; }
	public String getGuiderNotice() { return guiderNotice; }
	public void setGuiderNotice(String guiderNotice) { this.guiderNotice = guiderNotice; }
	public String getGuiderShopID() { return guiderShopID; }
	public void setGuiderShopID(String guiderShopID) { this.guiderShopID = guiderShopID; }
	public String getGuiderStoreId() { return guiderStoreId; }
	public void setGuiderStoreId(String guiderStoreId) { this.guiderStoreId = guiderStoreId; }
	public void setGuiderShopName(String guiderShopName) { this.guiderShopName = guiderShopName; }
	public void setGuiderShopLogo(String guiderShopLogo) { this.guiderShopLogo = guiderShopLogo; }
	public void setGuiderShopBack(String guiderShopBack) { this.guiderShopBack = guiderShopBack; }
	public void setGuiderShopNotice(String guiderShopNotice) { this.guiderShopNotice = guiderShopNotice; }
	public String getBusinessId() { return businessId; }
	public void setBusinessId(String businessId) { this.businessId = businessId; }
	public void setBusinessCode(String businessCode) { this.businessCode = businessCode; }
	public void setBusinessName(String businessName) { this.businessName = businessName; }
	public void setBusinessLogo(String businessLogo) { this.businessLogo = businessLogo; }
}
