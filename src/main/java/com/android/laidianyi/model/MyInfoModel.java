/*
 * Mutable profile record: image URL, names, sex, phone, birthday, address parts, account-binding
 * text, two code-image URLs and an int point count. Every field except pointNum is a String,
 * including the flag-like ones. Accessors pass values through untouched, so callers can set,
 * change and read fields in any order.
 */
package com.android.laidianyi.model;

/**
 * The customer's profile as the profile screen shows and edits it.
 */
public class MyInfoModel {

	private String logo;
	private String nickName;
	private String fullName;
	private String sex;
	private String phone;
	private String birthDay;
	/**
	 * The spelling isEditBrithday is shared by the field and its setter, and there is no getter;
	 * as a String it holds whatever text is set rather than a boolean.
	 */
	private String isEditBrithday;
	/**
	 * The address is split into province, city, district and a free-text line; the class joins
	 * nothing, so building a full address is left to the caller, for example by concatenating the
	 * four getters.
	 */
	private String province;
	private String city;
	private String district;
	private String address;
	private String isBindTaoAccount;
	private String taobaoNick;
	private String qrCodeUrl;
	private String barCodeUrl;
	/**
	 * pointNum is an int here, while NewCustomerMineInfoModel and IntegralDetailModel keep a field
	 * of the same name as a String.
	 */
	private int pointNum;

	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getFullName() { return fullName; }
	public void setFullName(String fullName) { this.fullName = fullName; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getBirthDay() { return birthDay; }
	public void setBirthDay(String birthDay) { this.birthDay = birthDay; }
	public void setIsEditBrithday(String isEditBrithday) { this.isEditBrithday = isEditBrithday; }
	public String getProvince() { return province; }
	public void setProvince(String province) { this.province = province; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getDistrict() { return district; }
	public void setDistrict(String district) { this.district = district; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public void setIsBindTaoAccount(String isBindTaoAccount) { this.isBindTaoAccount = isBindTaoAccount; }
	public void setTaobaoNick(String taobaoNick) { this.taobaoNick = taobaoNick; }
	public String getQrCodeUrl() { return qrCodeUrl; }
	public void setQrCodeUrl(String qrCodeUrl) { this.qrCodeUrl = qrCodeUrl; }
	public String getBarCodeUrl() { return barCodeUrl; }
	public void setBarCodeUrl(String barCodeUrl) { this.barCodeUrl = barCodeUrl; }
	public int getPointNum() { return pointNum; }
	public void setPointNum(int pointNum) { this.pointNum = pointNum; }
}
