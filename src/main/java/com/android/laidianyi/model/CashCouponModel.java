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
	public void setRecordId(String recordId) { this.recordId = recordId; }
	public String getCouponCode() { return couponCode; }
	public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
	public int getCouponType() { return couponType; }
	public void setCouponType(int couponType) { this.couponType = couponType; }
	public double getCouponValue() { return couponValue; }
	public void setCouponValue(double couponValue) { this.couponValue = couponValue; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getIsRecive() { return isRecive; }
	public void setIsRecive(int isRecive) { this.isRecive = isRecive; }
	public int getUseCouponTerminal() { return useCouponTerminal; }
	public void setUseCouponTerminal(int useCouponTerminal) { this.useCouponTerminal = useCouponTerminal; }
}
