package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

/**
 * Stand-in for the map SDK's MapView (the maker's map renderer reaches its servers for tiles, which
 * is not allowed here): a plain View drawing a plain background, holding the AMap that keeps the
 * markers, lines and camera. The camera survives a saved instance state.
 */
public class MapView extends View {
	private static final String KEY_CAMERA = "com.amap.api.maps2d.MapView.camera";
	private final AMap map = new AMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE9E5DC);
	}

	public AMap getMap() {
		return map;
	}

	// ====== lifecycle, forwarded by the screen ======
	public void onCreate(Bundle savedInstanceState) {
		double[] c = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
		if (c != null) {
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(c[0], c[1]), (float) c[2]));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		CameraPosition p = map.getCameraPosition();
		outState.putDoubleArray(KEY_CAMERA, new double[] {p.target.latitude, p.target.longitude, p.zoom});
	}

	/** Nothing runs in the background, so there is nothing to resume. */
	public void onResume() {
	}

	/** Nothing runs in the background, so there is nothing to pause. */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
