/*
 * Shows the passed store as a marker with its name and address, on a map centred on it at zoom 16.
 * The map view is looked up in initView, and the activity forwards onCreate, onResume, onPause,
 * onSaveInstanceState and onDestroy to it. The route button hands the same store to
 * SubbranchRouteActivity.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.util.NumberUtil;

/**
 * The store of the "detail_subbranch_info" extra as a marker on the map, and a button that plans
 * the routes to it in SubbranchRouteActivity.
 */
public class SubbranchMapActivity extends BaseActivity implements View.OnClickListener {
	private SubbranchInfoModel subbranchInfo;
	/**
	 * Assigned in initView; every lifecycle forward below needs it set.
	 */
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_subbranch_map, R.layout.title_default);
		// mapView is assigned only in initView, so that must have run inside super.onCreate before
		// this forward.
		mapView.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		subbranchInfo = (SubbranchInfoModel) getIntent().getSerializableExtra("detail_subbranch_info");
		((TextView) findViewById(R.id.tv_title)).setText(subbranchInfo.getStoreName());
		findViewById(R.id.ibt_back).setOnClickListener(this);
		findViewById(R.id.tv_route).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map);
		AMap aMap = mapView.getMap();
		LatLng position = new LatLng(NumberUtil.toDouble(subbranchInfo.getLat()), NumberUtil.toDouble(subbranchInfo.getLng()));
		// The info window is opened at once, so the name and address show without a tap.
		aMap.addMarker(new MarkerOptions().position(position).title(subbranchInfo.getStoreName())
				.snippet(subbranchInfo.getAddress())).showInfoWindow();
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 16));
	}

	/** Nothing is fetched. */
	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_route) {
			startActivity(new Intent(this, SubbranchRouteActivity.class).putExtra("detail_subbranch_info", subbranchInfo), false);
		} else {
			// The back button is the only other registered view.
			finishAnimation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
