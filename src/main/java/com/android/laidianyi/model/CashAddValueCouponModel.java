/*
 * Plain holder for one voucher row. The voucher list reads its value, times, status, type, title
 * and terminal tips. Every other field, including the share and increment figures, has a setter
 * but no getter. Unlike ArticleInfoModel, it does not implement Serializable.
 */
package com.android.laidianyi.model;

/**
 * A voucher of the customer's voucher list, with its value-adding (share) figures.
 */
public class CashAddValueCouponModel {

	/**
	 * A double; VouchersListNewFragment prints it with no decimals.
	 */
	private double couponValue;
	private String recordId;
	private String couponCode;
	/**
	 * Dash-separated text; the list turns dashes into dots before joining the start and end.
	 */
	private String startTime;
	private String endTime;
	private String storeLimitTips;
	private String useRangeTips;
	/**
	 * Used as an index into the list's state texts: 0 usable, 1 used, 2 expired. Any other value
	 * has no text there.
	 */
	private int status;
	private String backPic;
	/**
	 * 1 selects the 代金券 card and label in the list; any other value is shown as 优惠券.
	 */
	private int couponType;
	private String exchangeTime;
	private String qrCodeUrl;
	private String barCodeUrl;
	private String title;
	/**
	 * The share and increment figures are ints with setters only, so no getter here exposes them.
	 */
	private int shareAddValue;
	private int totalIncrementCoupon;
	private int alreadyIncrementCoupon;
	private int totalIncrementValue;
	private String applicableCategory;
	private int isGuiderSend;
	private int couponFrom;
	private int useCouponTerminal;
	/**
	 * Shown as it is on the card; useCouponTerminal, the int beside it, has a setter only.
	 */
	private String useCouponTerminalTips;

	public double getCouponValue() { return couponValue; }
	public void setCouponValue(double couponValue) { this.couponValue = couponValue; }
	public void setRecordId(String recordId) { this.recordId = recordId; }
	public void setCouponCode(String couponCode) { this.couponCode = couponCode; }
	public String getStartTime() { return startTime; }
	public void setStartTime(String startTime) { this.startTime = startTime; }
	public String getEndTime() { return endTime; }
	public void setEndTime(String endTime) { this.endTime = endTime; }
	public void setStoreLimitTips(String storeLimitTips) { this.storeLimitTips = storeLimitTips; }
	public void setUseRangeTips(String useRangeTips) { this.useRangeTips = useRangeTips; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public void setBackPic(String backPic) { this.backPic = backPic; }
	public int getCouponType() { return couponType; }
	public void setCouponType(int couponType) { this.couponType = couponType; }
	public void setExchangeTime(String exchangeTime) { this.exchangeTime = exchangeTime; }
	public void setQrCodeUrl(String qrCodeUrl) { this.qrCodeUrl = qrCodeUrl; }
	public void setBarCodeUrl(String barCodeUrl) { this.barCodeUrl = barCodeUrl; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setShareAddValue(int shareAddValue) { this.shareAddValue = shareAddValue; }
	public void setTotalIncrementCoupon(int totalIncrementCoupon) { this.totalIncrementCoupon = totalIncrementCoupon; }
	public void setAlreadyIncrementCoupon(int alreadyIncrementCoupon) { this.alreadyIncrementCoupon = alreadyIncrementCoupon; }
	public void setTotalIncrementValue(int totalIncrementValue) { this.totalIncrementValue = totalIncrementValue; }
	public void setApplicableCategory(String applicableCategory) { this.applicableCategory = applicableCategory; }
	public void setIsGuiderSend(int isGuiderSend) { this.isGuiderSend = isGuiderSend; }
	public void setCouponFrom(int couponFrom) { this.couponFrom = couponFrom; }
	public void setUseCouponTerminal(int useCouponTerminal) { this.useCouponTerminal = useCouponTerminal; }
	public String getUseCouponTerminalTips() { return useCouponTerminalTips; }
	public void setUseCouponTerminalTips(String useCouponTerminalTips) { this.useCouponTerminalTips = useCouponTerminalTips; }
}
