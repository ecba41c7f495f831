package com.amap.api.maps2d.model;

import java.util.List;

/**
 * Stand-in for the map SDK's Polyline: a line kept in its map's line list. Nothing draws or reads
 * its points or colour, so it keeps none.
 */
public class Polyline {
	private final List<Polyline> owner;

	/** Made by AMap.addPolyline; owner is the map's line list. */
	public Polyline(List<Polyline> owner) {
		this.owner = owner;
	}

	/** Takes the line off its map. */
	public void remove() {
		owner.remove(this);
	}
}
