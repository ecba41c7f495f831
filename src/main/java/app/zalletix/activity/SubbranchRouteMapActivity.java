/*
 * Shows one planned route from the user's current position to a shop on a 2D map, with a list of
 * the route's steps below it. onCreate copies the route results and step lists that
 * SubbranchRouteActivity left in its static fields, then reads the bus path index, the route
 * summary and the search info from the intent. initMap passes the stored result for the current
 * route type straight into the matching on...RouteSearched callback with code 0; that callback
 * clears the map, draws the overlay and centres the camera. loadStepInfo then fills the header
 * texts and the step list. The activity forwards its lifecycle calls to the MapView.
 */
package app.zalletix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.android.laidianyi.adapter.BrandShopStepAdapter;
import com.android.laidianyi.map.MapStorageDirs;
import com.android.laidianyi.map.LatLngConverter;
import com.android.laidianyi.model.RouteInfo;
import com.android.laidianyi.model.RouteSearchInfo;
import com.android.laidianyi.model.StepInfo;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.pulltorefresh.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SubbranchRouteMapActivity extends BaseActivity implements
		View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener,
		RouteSearch.OnRouteSearchListener {
	private ImageView backImageView;
	private ImageView locationImageView;
	public PullToRefreshListView listview;
	private TextView pathTxt;
	private TextView distanceTxt;

	private BrandShopStepAdapter stepAdapter;
	/**
	 * Taken from SubbranchRouteActivity in onCreate, and replaced whenever a callback receives a
	 * result that has at least one path.
	 */
	private BusRouteResult busRouteResult; 
	private DriveRouteResult driveRouteResult; 
	private WalkRouteResult walkRouteResult; 

	/**
	 * Holds one step list per bus path and is indexed by busRouteIndex; driving and walking each
	 * keep a single list.
	 */
	public List<List<StepInfo>> busStepInfos = new ArrayList<List<StepInfo>>();
	public List<StepInfo> driveStepInfos = new ArrayList<StepInfo>();
	public List<StepInfo> walkStepInfos = new ArrayList<StepInfo>();

	/**
	 * The initial 1 is always overwritten from rsInfo in onCreate before anything reads it.
	 */
	private int routeType = 1; // 1表示公交，2表示驾车，其他表示步行
	/**
	 * Selects both the BusPath that is drawn and the bus step list that is shown, so it must be a
	 * valid index into both lists or get() throws.
	 */
	private int busRouteIndex = 0; // 第几条公交线路

	private RouteInfo routeInfo = null;
	private RouteSearchInfo rsInfo;

	public ArrayAdapter<String> aAdapter;
	private AMap aMap;
	private MapView mapView;
	private RouteSearch routeSearch;
	private PoiSearch.Query startSearchQuery;
	private PoiSearch.Query endSearchQuery;
	private Marker startMk;
	private Marker targetMk;
	private ProgressDialog progDialog = null;
	private int busMode = 0;
	private int drivingMode = 0;
	private int walkMode = 0;
	/**
	 * Built from rsInfo in onCreate; onInfoWindowClick can replace either point with a marker's
	 * position.
	 */
	private LatLonPoint startPoint = null;
	private LatLonPoint endPoint = null;
	private boolean isClickStart = false;
	private boolean isClickTarget = false;
	
	private boolean isOpen=true;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subbranch_route_map);
		// Each static value is copied only when it is non-null, so a null leaves this field at its
		// own default: null for the results and an empty list for the step infos.
		if (SubbranchRouteActivity.busRouteResult != null) {
			busRouteResult = SubbranchRouteActivity.busRouteResult;
		}
		if (SubbranchRouteActivity.driveRouteResult != null) {
			driveRouteResult = SubbranchRouteActivity.driveRouteResult;
		}
		if (SubbranchRouteActivity.walkRouteResult != null) {
			walkRouteResult = SubbranchRouteActivity.walkRouteResult;
		}
		if (SubbranchRouteActivity.busStepInfos != null) {
			busStepInfos = SubbranchRouteActivity.busStepInfos;
		}
		if (SubbranchRouteActivity.driveStepInfos != null) {
			driveStepInfos = SubbranchRouteActivity.driveStepInfos;
		}
		if (SubbranchRouteActivity.walkStepInfos != null) {
			walkStepInfos = SubbranchRouteActivity.walkStepInfos;
		}
		Intent intent = this.getIntent();
		// With no extra, the index defaults to 0, which selects the first bus path.
		busRouteIndex = intent.getIntExtra("busRouteIndex", 0);
		routeInfo = (RouteInfo) intent.getSerializableExtra("RouteInfo");
		// The intent must carry routeSearchInfo, because the next line calls it without a null
		// check.
		rsInfo = (RouteSearchInfo) intent.getSerializableExtra("routeSearchInfo");
		this.routeType = rsInfo.getRouteType();
		startPoint = new LatLonPoint(rsInfo.getCurrentLatitude(), rsInfo.getCurrentLongitude());
		endPoint = new LatLonPoint(rsInfo.getShopLatitude(),rsInfo.getShopLongitude());
		MapsInitializer.sdcardDir = MapStorageDirs.getDir(this);
		 mapView = (MapView) findViewById(R.id.map);
		 // The MapView must receive the activity's bundle here; onResume, onPause,
		 // onSaveInstanceState and onDestroy forward to it further down.
		 mapView.onCreate(bundle);
		 // aMap is still null on the first create, so the map is fetched and the listeners are
		 // registered once for each instance.
		 if (aMap == null) {
			 aMap = mapView.getMap();
			 registerListener();
		 }
		 routeSearch = new RouteSearch(this);
		 // This activity is the listener, so live search results would reach the same callbacks
		 // that initMap calls directly.
		 routeSearch.setRouteSearchListener(this); 
		 initMap();
		 loadStepInfo();
	}

	private void initMap() {
		if (routeType == 1) {
			// Reuses the search callback with errorCode 0 to draw a stored result without
			// searching again. A null or empty stored result fails the callback's checks and
			// leaves the map blank.
			onBusRouteSearched(busRouteResult, 0);
		} else if (routeType == 2) {
			onDriveRouteSearched(driveRouteResult, 0);
		} else {
			onWalkRouteSearched(walkRouteResult, 0);
		}
		// The zoom buttons are hidden; the location button recentres the map instead.
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	public void loadStepInfo() {
		listview = (PullToRefreshListView) findViewById(R.id.list_view_route_line);
		pathTxt = (TextView) findViewById(R.id.tv_path);
		distanceTxt = (TextView) findViewById(R.id.tv_distance);
		backImageView = (ImageView) findViewById(R.id.iv_back);
		backImageView.setOnClickListener(this);
		locationImageView = (ImageView) findViewById(R.id.iv_location);
		locationImageView.setOnClickListener(this);
		// When the intent has no RouteInfo, the path and distance views keep their layout
		// defaults.
		if (routeInfo != null) {
			String path = routeInfo.getPath();
			// A path of 25 characters, for example, is shown as its first 20 characters followed
			// by "...".
			if (path.length() > 20) {
				path = path.substring(0, 20) + "...";
			}
			pathTxt.setText(path);
			float distance = routeInfo.getDistance() / 1000;
			// The pattern always keeps at least one integer digit and two decimals, so 0.5 prints
			// as "0.50" and 12.345 as "12.35".
			DecimalFormat decimal = new DecimalFormat("##0.00");
			String distanceStr = decimal.format(distance);
			// For bus routes, the distance is labelled with the walking word; other route types
			// show only the number of kilometres.
			if (routeType == 1) {
				distanceTxt.setText("步行" + distanceStr + "公里");
			} else {
				distanceTxt.setText(distanceStr + "公里");
			}
		}
		if (routeType == 1) {
			// An empty busStepInfos, or an index past its end, throws here.
			stepAdapter = new BrandShopStepAdapter(this,
					busStepInfos.get(busRouteIndex), routeType);
		} else if (routeType == 2) {
			stepAdapter = new BrandShopStepAdapter(this, driveStepInfos,
					routeType);
		} else {
			stepAdapter = new BrandShopStepAdapter(this, walkStepInfos,
					routeType);
		}
		listview.setAdapter(stepAdapter);
		stepAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishAnimation();
			break;
		case R.id.iv_location:
			// Recentres on the current location without changing the zoom.
			moveCamera(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 屏幕中心移动
	 */
	public void moveCamera(boolean isZoom){
		// Centres on the user's current position from rsInfo, not on the shop; when asked, the
		// zoom is set to 14 after the move.
		LatLng latlng = new LatLng( rsInfo.getCurrentLatitude(), rsInfo.getCurrentLongitude());
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
		if (isZoom) {
			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));//改变地图放大级别
		}
	}

	@Override
	public void onBackPressed() {
		finishAnimation();
	}

	// 规划路线后的判断
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// The dialog is dismissed first, so it closes whether or not a path gets drawn.
		dissmissProgressDialog();
		// A nonzero code, or a result with no paths, leaves both the map and the stored result
		// unchanged.
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				// Bus results use busRouteIndex, while driving and walking always take path 0.
				BusPath busPath = busRouteResult.getPaths().get(busRouteIndex);
				// Clearing removes every overlay and marker, so only one route is on the map at a
				// time.
				aMap.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this,
						aMap, busPath, busRouteResult.getStartPos(),
						busRouteResult.getTargetPos());
				busRouteOverlay.removeFromMap();
				busRouteOverlay.addToMap();
				busRouteOverlay.zoomToSpan();
				// zoomToSpan fits the whole route, but this call then recentres on the current
				// position at zoom 14. The final view is therefore the start area, not the full
				// span.
				moveCamera(true);
			}
		} 
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		dissmissProgressDialog();
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
				moveCamera(true);
			}
		} 
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		dissmissProgressDialog();
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				aMap.clear();// 清理地图上的所有覆盖物
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
				moveCamera(true);
			}
		} 
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public void onInfoWindowClick(Marker mk) {
		// Both flags are reset on every info-window click, whichever marker was clicked.
		isClickStart = false;
		isClickTarget = false;
		// A click on the start or target marker takes that marker's position, converted to a
		// LatLonPoint, as the new start or end point, then removes the marker. Clicks on any other
		// marker change nothing else.
		if (mk.equals(startMk)) {
			startPoint = LatLngConverter.convert(startMk.getPosition());
			startMk.hideInfoWindow();// 隐藏InfoWindow
			startMk.remove();
		} else if (mk.equals(targetMk)) {
			endPoint = LatLngConverter.convert(targetMk.getPosition());
			targetMk.hideInfoWindow();
			targetMk.remove();
		}
	}

	@Override
	public boolean onMarkerClick(Marker mk) {
		if (mk.isInfoWindowShown()) {
			mk.hideInfoWindow();
		} else {
			mk.showInfoWindow();
		}
		// Returning false lets the map's default marker handling run after this toggle.
		return false;
	}

	@Override
	public View getInfoContents(Marker mk) {
		// Returning null from both info-window methods makes the map use its default info window.
		return null;
	}

	@Override
	public View getInfoWindow(Marker mk) {
		return null;
	}

	private void registerListener() {
	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgressDialog() {
		// The dialog is created once and reused, and each call applies the spinner style and the
		// searching message again.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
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

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rCode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
	}
}
