package com.amap.api.services.route;

import java.util.List;

/** Stand-in for a drive path of the map service: straight steps from start to target. */
public class DrivePath extends RoutePath<RouteStep> {
	DrivePath(List<RouteStep> steps) {
		super(steps);
	}
}
