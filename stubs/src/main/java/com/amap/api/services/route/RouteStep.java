package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a step of the map service's route paths (the maker's online service is not to be
 * had): one straight leg from one point to another at one speed. Walk and drive paths hold these.
 */
public class RouteStep {
	private static final double EARTH_RADIUS = 6371000;
	private final String instruction;
	private final float distance;
	private final long duration;
	private final List<LatLonPoint> polyline;

	/** instruction may hold one "%s", filled with the leg's length ("320米", "1.5公里"). */
	RouteStep(LatLonPoint from, LatLonPoint to, double metresPerSecond, String instruction) {
		double d = distance(from, to);
		this.distance = (float) d;
		this.duration = Math.round(d / metresPerSecond);
		this.instruction = String.format(instruction, d < 1000 ? Math.round(d) + "米" : String.format("%.1f公里", d / 1000));
		this.polyline = Arrays.asList(from, to);
	}

	public String getInstruction() {
		return instruction;
	}

	/** Length in metres. */
	public float getDistance() {
		return distance;
	}

	/** Time in seconds. */
	public long getDuration() {
		return duration;
	}

	/** The leg's points, start first. */
	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	/** Great-circle (haversine) distance in metres. */
	static double distance(LatLonPoint a, LatLonPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	/** The point the fraction f of the way from a to b. */
	static LatLonPoint along(LatLonPoint a, LatLonPoint b, double f) {
		return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
				a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
	}
}
