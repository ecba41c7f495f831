package com.amap.api.maps2d.model;

import java.util.List;

/** Stand-in for the map SDK's Marker: a marker kept in its map's marker list, with an info window flag. */
public class Marker {
	private final MarkerOptions options;
	private final List<Marker> owner;
	private boolean infoWindowShown;

	/** Made by AMap.addMarker; owner is the map's marker list. */
	public Marker(MarkerOptions options, List<Marker> owner) {
		this.options = options;
		this.owner = owner;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public void showInfoWindow() {
		infoWindowShown = true;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Takes the marker off its map. */
	public void remove() {
		infoWindowShown = false;
		owner.remove(this);
	}
}
