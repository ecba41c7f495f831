/*
 * Exposes a getter for every field but a setter only for isRecive. After parsing, only the
 * received state can be changed this way, for example from 1 to 2 once the coupon is taken.
 */
package com.android.laidianyi.model;

/**
 * A coupon the customer can receive; JsonParser fills it from the server's keys (isRecive: 1 open,
 * 2 received, 3 gone).
 */
public class CashCouponModel {

	private String recordId;
	private String couponCode;
	private int couponType;
	private double couponValue;
	private String startTime;
	private String endTime;
	private String title;
	private int isRecive;
	private int useCouponTerminal;

	public String getRecordId() { return recordId; }
	public String getCouponCode() { return couponCode; }
	public int getCouponType() { return couponType; }
	public double getCouponValue() { return couponValue; }
	public String getStartTime() { return startTime; }
	public String getEndTime() { return endTime; }
	public String getTitle() { return title; }
	public int getIsRecive() { return isRecive; }
	public void setIsRecive(int isRecive) { this.isRecive = isRecive; }
	public int getUseCouponTerminal() { return useCouponTerminal; }
}
