package com.android.laidianyi.model;

/**
 * The account a refund is paid back to; JsonParser fills it.
 */
public class RefundAccountModel {

	private String accountNo;
	private String accountName;

	public String getAccountNo() { return accountNo; }
	public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
	public String getAccountName() { return accountName; }
	public void setAccountName(String accountName) { this.accountName = accountName; }
}
