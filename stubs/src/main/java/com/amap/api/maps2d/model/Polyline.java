package com.amap.api.maps2d.model;

import java.util.List;

/** Stand-in for the map SDK's Polyline: a line kept in its map's line list. */
public class Polyline {
	private final PolylineOptions options;
	private final List<Polyline> owner;

	/** Made by AMap.addPolyline; owner is the map's line list. */
	public Polyline(PolylineOptions options, List<Polyline> owner) {
		this.options = options;
		this.owner = owner;
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public int getColor() {
		return options.getColor();
	}

	/** Takes the line off its map. */
	public void remove() {
		owner.remove(this);
	}
}
