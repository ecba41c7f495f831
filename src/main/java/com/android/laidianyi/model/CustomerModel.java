/*
 * Mutable holder for one customer record: identity and display strings, two int flags and a
 * reference to a GuideModel. Setters store values as given and getters return them unchanged, with
 * no validation, so the order of calls does not matter; unset ints read as 0 and unset references
 * as null.
 */
package com.android.laidianyi.model;

/**
 * The signed-in customer with the guide (shop) he belongs to; AppContext holds it.
 */
public class CustomerModel {

	/**
	 * Numeric id that stays 0 until setCustomerId runs, so a 0 here can mean an id of 0 or a
	 * record never filled.
	 */
	private int customerId;
	private String customerName;
	private String name;
	private String userNick;
	private String customerLogo;
	private String appLogo;
	private String mobile;
	private String gender;
	/**
	 * Has a setter but no getter, so outside code can write it but not read it back.
	 */
	private int isBusinessActive;
	private int isGuiderActive;
	/**
	 * Stored by reference: getGuideModel returns the same object setGuideModel received, so edits
	 * made through either side show in this customer too.
	 */
	private GuideModel guideModel;

	public int getCustomerId() { return customerId; }
	public void setCustomerId(int customerId) { this.customerId = customerId; }
	public String getCustomerName() { return customerName; }
	public void setCustomerName(String customerName) { this.customerName = customerName; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUserNick() { return userNick; }
	public void setUserNick(String userNick) { this.userNick = userNick; }
	public String getCustomerLogo() { return customerLogo; }
	public void setCustomerLogo(String customerLogo) { this.customerLogo = customerLogo; }
	public String getAppLogo() { return appLogo; }
	public void setAppLogo(String appLogo) { this.appLogo = appLogo; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getGender() { return gender; }
	public void setGender(String gender) { this.gender = gender; }
	public void setIsBusinessActive(int isBusinessActive) { this.isBusinessActive = isBusinessActive; }
	public int getIsGuiderActive() { return isGuiderActive; }
	public void setIsGuiderActive(int isGuiderActive) { this.isGuiderActive = isGuiderActive; }
	public GuideModel getGuideModel() { return guideModel; }
	public void setGuideModel(GuideModel guideModel) { this.guideModel = guideModel; }
}
