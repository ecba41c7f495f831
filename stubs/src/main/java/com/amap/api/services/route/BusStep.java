package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

/** Stand-in for a step of a bus path: a walking leg (no bus line) or a ride on a bus line. */
public class BusStep extends RouteStep {
	private final String busLineName;

	BusStep(LatLonPoint from, LatLonPoint to, double metresPerSecond, String instruction, String busLineName) {
		super(from, to, metresPerSecond, instruction);
		this.busLineName = busLineName;
	}

	/** The line ridden, or null for a walking leg. */
	public String getBusLineName() {
		return busLineName;
	}
}
