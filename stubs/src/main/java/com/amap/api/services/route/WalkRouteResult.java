package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Stand-in for the map service's walk route result, made by RouteSearch. */
public class WalkRouteResult extends RouteResult<WalkPath> {
	WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
		super(startPos, targetPos, paths);
	}
}
