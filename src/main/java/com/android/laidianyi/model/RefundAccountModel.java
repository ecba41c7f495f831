package com.android.laidianyi.model;

/**
 * The account a refund is paid back to; JsonParser fills it.
 */
public class RefundAccountModel {

	private String accountNo;
	private String accountName;

	public String getAccountNo() { return accountNo; }
	public String getAccountName() { return accountName; }
}
