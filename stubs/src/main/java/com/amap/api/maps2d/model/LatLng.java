package com.amap.api.maps2d.model;

/** Stand-in for the map SDK's LatLng (the map service is not to be had): a latitude/longitude pair in degrees. */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
