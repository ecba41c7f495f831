/*
 * Mutable record of one exchange entry: id, title, creation text, a code string, a point count,
 * several int codes and three URLs. Only pointNum, exchageMethod and useCouponTerminal have
 * getters, so outside code can write the other fields but not read them back.
 */
package com.android.laidianyi.model;

/**
 * 兑换记录: one points exchange record with its code.
 */
public class ExchageRecordModel {

	private String recordId;
	private String title;
	private String created;
	private String exchageCode;
	/**
	 * Point count held as an int, unlike IntegralDetailModel, where a field of the same name is a
	 * String; the setter takes negatives or any other value without checks.
	 */
	private int pointNum;
	private int exchangeType;
	/**
	 * The status, method and terminal codes are stored as raw ints; this class gives their values
	 * no meaning beyond Java's default of 0.
	 */
	private int exchageStatus;
	private int exchageMethod;
	private String qrCodeUrl;
	private String barCodeUrl;
	private String picUrl;
	private int useCouponTerminal;

	public void setRecordId(String recordId) { this.recordId = recordId; }
	public void setTitle(String title) { this.title = title; }
	public void setCreated(String created) { this.created = created; }
	public void setExchageCode(String exchageCode) { this.exchageCode = exchageCode; }
	public int getPointNum() { return pointNum; }
	public void setPointNum(int pointNum) { this.pointNum = pointNum; }
	public void setExchangeType(int exchangeType) { this.exchangeType = exchangeType; }
	public void setExchageStatus(int exchageStatus) { this.exchageStatus = exchageStatus; }
	public int getExchageMethod() { return exchageMethod; }
	public void setExchageMethod(int exchageMethod) { this.exchageMethod = exchageMethod; }
	public void setQrCodeUrl(String qrCodeUrl) { this.qrCodeUrl = qrCodeUrl; }
	public void setBarCodeUrl(String barCodeUrl) { this.barCodeUrl = barCodeUrl; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public int getUseCouponTerminal() { return useCouponTerminal; }
	public void setUseCouponTerminal(int useCouponTerminal) { this.useCouponTerminal = useCouponTerminal; }
}
