/*
 * Plain bean for one store's id, name, address, city, distance and coordinates. The distance is
 * kept as text, while lat and lng are numbers.
 */
package com.android.laidianyi.model;

/**
 * A store where a voucher can be used.
 */
public class StoreModel {

	/**
	 * A numeric id, unlike the string storeId of SubbranchInfoModel.
	 */
	private int storeId;
	private String storeName;
	private String address;
	private String city;
	private String distance;
	/**
	 * Coordinates stay 0.0 until their setters run.
	 */
	private double lat;
	private double lng;

	public int getStoreId() { return storeId; }
	public void setStoreId(int storeId) { this.storeId = storeId; }
	public String getStoreName() { return storeName; }
	public void setStoreName(String storeName) { this.storeName = storeName; }
	public void setAddress(String address) { this.address = address; }
	public void setCity(String city) { this.city = city; }
	public String getDistance() { return distance; }
	public void setDistance(String distance) { this.distance = distance; }
	public void setLat(double lat) { this.lat = lat; }
	public double getLng() { return lng; }
	public void setLng(double lng) { this.lng = lng; }
}
