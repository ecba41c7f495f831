package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * The chosen route (its path text and length in metres) handed to the route map screen.
 */
public class RouteInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;
	private float distance;

	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public float getDistance() { return distance; }
	public void setDistance(float distance) { this.distance = distance; }
}
