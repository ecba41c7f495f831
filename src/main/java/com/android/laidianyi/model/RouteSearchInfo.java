/*
 * Carries a route request between screens as a plain bean; being Serializable, it can travel as an
 * Intent extra, and every field stays zero until its setter runs.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * Route type (1 bus, 2 drive, else walk) and the two ends handed to the route map screen.
 */
public class RouteSearchInfo implements Serializable {
	/**
	 * Fixed at 1, so a stored copy stays readable while the fields keep their names and types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An unset value of 0 falls into the walking case.
	 */
	private int routeType;
	/**
	 * Plain degrees with no range check; an end that is never set stays at 0.0, 0.0.
	 */
	private double currentLatitude;
	private double currentLongitude;
	private double shopLatitude;
	private double shopLongitude;

	public int getRouteType() { return routeType; }
	public void setRouteType(int routeType) { this.routeType = routeType; }
	public double getCurrentLatitude() { return currentLatitude; }
	public void setCurrentLatitude(double currentLatitude) { this.currentLatitude = currentLatitude; }
	public double getCurrentLongitude() { return currentLongitude; }
	public void setCurrentLongitude(double currentLongitude) { this.currentLongitude = currentLongitude; }
	public double getShopLatitude() { return shopLatitude; }
	public void setShopLatitude(double shopLatitude) { this.shopLatitude = shopLatitude; }
	public double getShopLongitude() { return shopLongitude; }
	public void setShopLongitude(double shopLongitude) { this.shopLongitude = shopLongitude; }
}
