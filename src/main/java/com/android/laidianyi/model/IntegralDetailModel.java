/*
 * Mutable record of one points entry whose id, title, creation text and point amount are all kept
 * as Strings.
 */
package com.android.laidianyi.model;

/**
 * One points record (income or expenditure).
 */
public class IntegralDetailModel {

	private String recordId;
	private String title;
	private String created;
	/**
	 * The amount is a String, so sorting or summing needs a parse first, and any text the setter
	 * gets is kept as is.
	 */
	private String pointNum;

	public void setRecordId(String recordId) { this.recordId = recordId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public String getPointNum() { return pointNum; }
	public void setPointNum(String pointNum) { this.pointNum = pointNum; }
}
