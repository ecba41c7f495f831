package com.amap.api.services.route;

import java.util.List;

/** Stand-in for a walk path of the map service: straight steps from start to target. */
public class WalkPath extends RoutePath<RouteStep> {
	WalkPath(List<RouteStep> steps) {
		super(steps);
	}
}
