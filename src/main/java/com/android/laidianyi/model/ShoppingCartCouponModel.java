package com.android.laidianyi.model;

/**
 * A coupon shown under a cart line.
 */
public class ShoppingCartCouponModel {

	private String couponName;
	private String couponNum;

	public String getCouponName() { return couponName; }
	public String getCouponNum() { return couponNum; }
}
