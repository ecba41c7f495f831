/*
 * Holds one voucher's detail fields plus the StoreModel array of stores where it can be used. Many
 * fields have setters only. The readable ones are the record id, source, type, code, value and
 * store list.
 */
package com.android.laidianyi.model;

/**
 * 代金券详情: one voucher with the stores it can be used in.
 */
public class CouponDetailModel {

	/**
	 * An int here, while CashAddValueCouponModel keeps recordId as a String.
	 */
	private int recordId;
	/**
	 * Text here, while CashAddValueCouponModel keeps couponFrom as an int.
	 */
	private String couponFrom;
	private int couponType;
	private int alreadyIncrementCoupon;
	private int shareAddValue;
	private String couponCode;
	private String useRangeTips;
	/**
	 * Kept as the text received rather than a number, so callers format it themselves.
	 */
	private String couponValue;
	private String endTime;
	private String startTime;
	private String title;
	private String applicableCategory;
	private String storeLimitTips;
	private int totalIncrementValue;
	private int totalIncrementCoupon;
	private String backPic;
	private int useCouponTerminal;
	private String useCouponTerminalTips;
	/**
	 * Null until setStoreList is called; getStoreList returns this same array, not a copy.
	 */
	private StoreModel[] storeList;

	public int getRecordId() { return recordId; }
	public void setRecordId(int recordId) { this.recordId = recordId; }
	public String getCouponFrom() { return couponFrom; }
	public void setCouponFrom(String couponFrom) { this.couponFrom = couponFrom; }
	public int getCouponType() { return couponType; }
	public void setCouponType(int couponType) { this.couponType = couponType; }
	public void setAlreadyIncrementCoupon(int alreadyIncrementCoupon) { this.alreadyIncrementCoupon = alreadyIncrementCoupon; }
	public void setShareAddValue(int shareAddValue) { this.shareAddValue = shareAddValue; }
	public String getCouponCode() { return couponCode; }
	public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
	public void setUseRangeTips(String useRangeTips) { this.useRangeTips = useRangeTips; }
	public String getCouponValue() { return couponValue; }
	public void setCouponValue(String couponValue) { this.couponValue = couponValue; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public void setTitle(String title) { this.title = title; }
	public void setApplicableCategory(String applicableCategory) { this.applicableCategory = applicableCategory; }
	public void setStoreLimitTips(String storeLimitTips) { this.storeLimitTips = storeLimitTips; }
	public void setTotalIncrementValue(int totalIncrementValue) { this.totalIncrementValue = totalIncrementValue; }
	public void setTotalIncrementCoupon(int totalIncrementCoupon) { this.totalIncrementCoupon = totalIncrementCoupon; }
	public void setBackPic(String backPic) { this.backPic = backPic; }
	public void setUseCouponTerminal(int useCouponTerminal) { this.useCouponTerminal = useCouponTerminal; }
	public void setUseCouponTerminalTips(String useCouponTerminalTips) { this.useCouponTerminalTips = useCouponTerminalTips; }
	public StoreModel[] getStoreList() { return storeList; }
	public void setStoreList(StoreModel[] storeList) { this.storeList = storeList; }
}
