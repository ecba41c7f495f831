/*
 * Serializable goods line of an income record: ids, title, image URL, a price, a commission amount
 * and a count. All have plain accessors, and no value is computed.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * One goods line of an order income record.
 */
public class OrderIncomeItemModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are ints here, while GoodsModel keeps localItemId and tmallShopId as Strings.
	 */
	private int localItemId;
	private int tmallShopId;
	private String title;
	private String picUrl;
	/**
	 * Each double is kept as set; nothing here multiplies by num or relates commission to
	 * promotionPrice.
	 */
	private double promotionPrice;
	private double commission;
	private int num;

	public void setLocalItemId(int localItemId) { this.localItemId = localItemId; }
	public void setTmallShopId(int tmallShopId) { this.tmallShopId = tmallShopId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPicUrl() { return picUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public double getPromotionPrice() { return promotionPrice; }
	public void setPromotionPrice(double promotionPrice) { this.promotionPrice = promotionPrice; }
	public double getCommission() { return commission; }
	public void setCommission(double commission) { this.commission = commission; }
	public int getNum() { return num; }
	public void setNum(int num) { this.num = num; }
}
