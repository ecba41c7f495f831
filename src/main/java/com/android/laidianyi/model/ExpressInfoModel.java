package com.android.laidianyi.model;

/**
 * One logistics trace line of an order; JsonParser fills it.
 */
public class ExpressInfoModel {

	private String expressInfo;
	private String expressTime;

	public String getExpressInfo() { return expressInfo; }
	public String getExpressTime() { return expressTime; }
}
