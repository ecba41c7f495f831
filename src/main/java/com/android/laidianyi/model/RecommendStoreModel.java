package com.android.laidianyi.model;

/**
 * A recommended store of the discover tab, with some of its goods pictures.
 */
public class RecommendStoreModel {

	private int storeId;
	private String tmallShopId;
	private String tmallShopName;
	private String tmallShopLogo;
	private String address;
	private String city;
	private double distance;
	private String[] localItemUrl;

	public int getStoreId() { return storeId; }
	public void setStoreId(int storeId) { this.storeId = storeId; }
	public String getTmallShopId() { return tmallShopId; }
	public void setTmallShopId(String tmallShopId) { this.tmallShopId = tmallShopId; }
	public String getTmallShopName() { return tmallShopName; }
	public void setTmallShopName(String tmallShopName) { this.tmallShopName = tmallShopName; }
	public String getTmallShopLogo() { return tmallShopLogo; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public double getDistance() { return distance; }
	public void setDistance(double distance) { this.distance = distance; }
	public String[] getLocalItemUrl() { return localItemUrl; }
}
