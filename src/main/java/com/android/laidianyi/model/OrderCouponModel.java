package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A coupon used on an order.
 */
public class OrderCouponModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String couponName;

	public String getCouponName() { return couponName; }
}
