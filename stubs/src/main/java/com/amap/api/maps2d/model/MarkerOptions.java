package com.amap.api.maps2d.model;

/** Stand-in for the map SDK's MarkerOptions: what a marker added to the map holds. */
public class MarkerOptions {
	private LatLng position;
	private String title;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	/** The info window text; the stand-in shows no info window, so it is not kept. */
	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
