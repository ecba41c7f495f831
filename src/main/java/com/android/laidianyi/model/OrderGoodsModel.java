/*
 * Serializable goods line of an order with an item id, title, image path, unit price, count and
 * returned count. Most fields have getters only; num and returnNum can also be set.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * One goods line of an order.
 */
public class OrderGoodsModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int localItemId;
	private String title;
	private String picPath;
	private double productPrice;
	/**
	 * num and returnNum are set independently, and the class never compares them.
	 */
	private int num;
	private int returnNum;

	public int getLocalItemId() { return localItemId; }
	public String getTitle() { return title; }
	public String getPicPath() { return picPath; }
	public double getProductPrice() { return productPrice; }
	public int getNum() { return num; }
	public void setNum(int num) { this.num = num; }
	public int getReturnNum() { return returnNum; }
	public void setReturnNum(int returnNum) { this.returnNum = returnNum; }
}
