package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Stand-in for the map service's drive route result, made by RouteSearch. */
public class DriveRouteResult extends RouteResult<DrivePath> {
	DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
		super(startPos, targetPos, paths);
	}
}
