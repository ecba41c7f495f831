package com.amap.api.maps2d.overlay;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteStep;

/** Stand-in for the map SDK's bus route overlay: bus rides in blue, walking legs in green. */
public class BusRouteOverlay extends RouteOverlay {
	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint target) {
		super(map, path.getSteps(), start, target);
	}

	@Override
	int colorOf(RouteStep step) {
		return ((BusStep) step).getBusLineName() != null ? BUS_COLOR : WALK_COLOR;
	}
}
