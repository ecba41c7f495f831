package com.amap.api.maps2d;

import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's AMap (the maker's map renderer and online map service are not to be
 * had): the model behind a MapView. It keeps the markers, lines and camera position the app sets;
 * nothing is fetched or drawn from them.
 */
public class AMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);

	AMap() {
	}

	// ====== listener types the screens implement ======
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** The map's controls settings; the stand-in draws no controls, so none is kept. */
	public static class UiSettings {
		public void setZoomControlsEnabled(boolean enabled) {
		}
	}

	// ====== overlays ======
	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline() {
		Polyline line = new Polyline(polylines);
		polylines.add(line);
		return line;
	}

	/** The markers on the map, oldest first. */
	public List<Marker> getMarkers() {
		return markers;
	}

	/** The lines on the map, oldest first. */
	public List<Polyline> getPolylines() {
		return polylines;
	}

	/** Removes every marker and line. */
	public void clear() {
		markers.clear();
		polylines.clear();
	}

	// ====== camera ======
	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}
}
