/*
 * Pairs an int reason id with its remark text through plain accessors; the id reads 0 until set.
 */
package com.android.laidianyi.model;

/**
 * A refund reason the customer can pick.
 */
public class RefundCauseModel {

	private int reasonId;
	private String reasonRemark;

	public int getReasonId() { return reasonId; }
	public void setReasonId(int reasonId) { this.reasonId = reasonId; }
	public String getReasonRemark() { return reasonRemark; }
	public void setReasonRemark(String reasonRemark) { this.reasonRemark = reasonRemark; }
}
