package com.amap.api.maps2d.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's route overlays (the maker's map renderer is not to be had): puts a
 * path on an AMap as a start marker "起点", a target marker "终点" and one line per step, and moves
 * the camera so the whole of it is in view.
 */
public abstract class RouteOverlay {
	private final AMap map;
	private final LatLonPoint start;
	private final LatLonPoint target;
	private final List<? extends RouteStep> steps;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> lines = new ArrayList<Polyline>();

	RouteOverlay(AMap map, List<? extends RouteStep> steps, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.steps = steps;
		this.start = start;
		this.target = target;
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(toLatLng(start)).title("起点")));
		markers.add(map.addMarker(new MarkerOptions().position(toLatLng(target)).title("终点")));
		for (int i = 0; i < steps.size(); i++) {
			lines.add(map.addPolyline());
		}
	}

	/** Takes off the map what addToMap put on it. */
	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		for (Polyline l : lines) {
			l.remove();
		}
		markers.clear();
		lines.clear();
	}

	/**
	 * Centres the camera on the box around start, target and every step point, at the largest zoom
	 * level (3 to 19) whose 360 / 2^zoom degrees still span the box.
	 */
	public void zoomToSpan() {
		List<LatLonPoint> all = new ArrayList<LatLonPoint>();
		all.add(start);
		all.add(target);
		for (RouteStep step : steps) {
			all.addAll(step.getPolyline());
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLonPoint p : all) {
			minLat = Math.min(minLat, p.getLatitude());
			maxLat = Math.max(maxLat, p.getLatitude());
			minLng = Math.min(minLng, p.getLongitude());
			maxLng = Math.max(maxLng, p.getLongitude());
		}
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		double zoom = span <= 0 ? 19 : Math.floor(Math.log(360 / span) / Math.log(2));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2),
				(float) Math.max(3, Math.min(19, zoom))));
	}

	private static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
