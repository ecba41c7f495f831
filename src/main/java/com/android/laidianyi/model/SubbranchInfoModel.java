/*
 * Carries one branch's identity, contact details, address, location, pictures and sale text
 * between screens. It is Serializable, so it can go into an Intent extra or Bundle. Coordinates
 * are kept as strings while distance is a double, so lat and lng must be parsed before any
 * arithmetic.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A store (branch) of the shop; the store screens receive it. JsonParser fills it from the
 * server's keys.
 */
public class SubbranchInfoModel implements Serializable {
	/**
	 * Fixed at 1, so a stored copy stays readable while the fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A string here, while StoreModel uses an int id.
	 */
	private String storeId;
	private String tmallShopId;
	private String storeNo;
	private String storeName;
	private String areaCode;
	private String telephone;
	private String address;
	private String city;
	/**
	 * Strings as received; a null or blank value must be handled before parsing, since
	 * Double.parseDouble throws on those.
	 */
	private String lat;
	private String lng;
	/**
	 * Stays 0.0 until set.
	 */
	private double distance;
	/**
	 * May be null; the getter returns this same array, not a copy.
	 */
	private String[] picUrl;
	/**
	 * Held as a single string, not as SaleActivityModel objects.
	 */
	private String saleActivity;

	public String getStoreId() { return storeId; }
	public void setStoreId(String storeId) { this.storeId = storeId; }
	public void setTmallShopId(String tmallShopId) { this.tmallShopId = tmallShopId; }
	public void setStoreNo(String storeNo) { this.storeNo = storeNo; }
	public String getStoreName() { return storeName; }
	public void setStoreName(String storeName) { this.storeName = storeName; }
	public void setAreaCode(String areaCode) { this.areaCode = areaCode; }
	public String getTelephone() { return telephone; }
	public void setTelephone(String telephone) { this.telephone = telephone; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLng() { return lng; }
	public void setLng(String lng) { this.lng = lng; }
	public double getDistance() { return distance; }
	public void setDistance(double distance) { this.distance = distance; }
	public String[] getPicUrl() { return picUrl; }
	public void setPicUrl(String[] picUrl) { this.picUrl = picUrl; }
	public String getSaleActivity() { return saleActivity; }
	public void setSaleActivity(String saleActivity) { this.saleActivity = saleActivity; }
}
