package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Stand-in for the map service's bus route result, made by RouteSearch. */
public class BusRouteResult extends RouteResult<BusPath> {
	BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
		super(startPos, targetPos, paths);
	}
}
