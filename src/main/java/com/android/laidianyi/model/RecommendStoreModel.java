/*
 * Record of one store whose fields all have getters and none has a setter, so the class offers no
 * way to set its values through its own methods.
 */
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
	/**
	 * distance is a plain double with no unit stored here; localItemUrl is an array returned by
	 * reference and null when absent.
	 */
	private double distance;
	private String[] localItemUrl;

	public int getStoreId() { return storeId; }
	public String getTmallShopId() { return tmallShopId; }
	public String getTmallShopName() { return tmallShopName; }
	public String getTmallShopLogo() { return tmallShopLogo; }
	public String getAddress() { return address; }
	public String getCity() { return city; }
	public double getDistance() { return distance; }
	public String[] getLocalItemUrl() { return localItemUrl; }
}
