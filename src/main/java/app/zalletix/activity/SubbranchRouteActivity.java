/*
 * Gives the customer a choice of routes to a store. initData fills a RouteSearchInfo with both end
 * points, clears the shared results and starts the bus, drive and walk searches together. Each
 * answer stores its result and step instructions on success, then rebuilds the list through
 * showRoutes. The list shows only the chosen tab's routes, with one RouteInfo per row kept in the
 * same order. A tapped row opens the route map with its index, that RouteInfo and the search info.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RoutePath;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteStep;
import com.amap.api.services.route.WalkRouteResult;
import com.android.laidianyi.model.RouteInfo;
import com.android.laidianyi.model.RouteSearchInfo;
import com.android.laidianyi.model.StepInfo;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes from the customer's position (App.customerLat/Lng) to the store of the
 * "detail_subbranch_info" extra. Bus, drive and walk are planned at once with RouteSearch into the
 * static fields SubbranchRouteMapActivity reads, and listed under three tabs; a route opens
 * SubbranchRouteMapActivity.
 */
public class SubbranchRouteActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RouteSearch.OnRouteSearchListener {
	/**
	 * Static so the route map screen can read the whole results; each is null from initData until
	 * its search succeeds.
	 */
	public static BusRouteResult busRouteResult;
	public static DriveRouteResult driveRouteResult;
	public static WalkRouteResult walkRouteResult;
	/**
	 * One instruction list per bus path, in path order; replaced only when a bus search succeeds.
	 */
	public static List<List<StepInfo>> busStepInfos;
	public static List<StepInfo> driveStepInfos;
	public static List<StepInfo> walkStepInfos;

	private static final int[] TABS = {R.id.tv_bus, R.id.tv_drive, R.id.tv_walk};
	/**
	 * Equals the tab index plus one, as showRoutes and onClick use it.
	 */
	private int routeType = 1; // 1公交，2驾车，3步行
	private RouteSearchInfo rsInfo = new RouteSearchInfo();
	/**
	 * routes and rows are filled together, so index i of one matches index i of the other and the
	 * ListView position.
	 */
	private List<RouteInfo> routes = new ArrayList<RouteInfo>();
	private List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter rowAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_subbranch_route, R.layout.title_default);
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("路线规划");
		findViewById(R.id.ibt_back).setOnClickListener(this);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		ListView listView = (ListView) findViewById(R.id.lv_route);
		rowAdapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[] {"path", "info"},
				new int[] {android.R.id.text1, android.R.id.text2});
		listView.setAdapter(rowAdapter);
		listView.setEmptyView(findViewById(R.id.tv_route_empty));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		SubbranchInfoModel store = (SubbranchInfoModel) getIntent().getSerializableExtra("detail_subbranch_info");
		rsInfo.setCurrentLatitude(App.getContext().customerLat);
		rsInfo.setCurrentLongitude(App.getContext().customerLng);
		rsInfo.setShopLatitude(NumberUtil.toDouble(store.getLat()));
		rsInfo.setShopLongitude(NumberUtil.toDouble(store.getLng()));
		// Cleared first, so a search that fails this time leaves its tab empty instead of showing
		// earlier results.
		busRouteResult = null;
		driveRouteResult = null;
		walkRouteResult = null;
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(rsInfo.getCurrentLatitude(),
				rsInfo.getCurrentLongitude()), new LatLonPoint(rsInfo.getShopLatitude(), rsInfo.getShopLongitude()));
		RouteSearch routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		// The three searches run asynchronously and may answer in any order; each answer redraws
		// the list.
		routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo));
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo));
		routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
	}

	/**
	 * Keeps only each step's instruction.
	 */
	private static List<StepInfo> toStepInfos(List<? extends RouteStep> steps) {
		List<StepInfo> infos = new ArrayList<StepInfo>();
		for (RouteStep step : steps) {
			StepInfo info = new StepInfo();
			info.setInstruction(step.getInstruction());
			infos.add(info);
		}
		return infos;
	}

	// ====== route search results ======
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		// A bus result is kept even with no paths; drive and walk also require at least one path.
		if (errorCode == 0 && result != null) {
			busRouteResult = result;
			busStepInfos = new ArrayList<List<StepInfo>>();
			for (BusPath path : result.getPaths()) {
				busStepInfos.add(toStepInfos(path.getSteps()));
			}
		}
		// Called on failure too, so loading stops and the list shows whatever has arrived.
		showRoutes();
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		if (errorCode == 0 && result != null && !result.getPaths().isEmpty()) {
			driveRouteResult = result;
			driveStepInfos = toStepInfos(result.getPaths().get(0).getSteps());
		}
		showRoutes();
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		if (errorCode == 0 && result != null && !result.getPaths().isEmpty()) {
			walkRouteResult = result;
			walkStepInfos = toStepInfos(result.getPaths().get(0).getSteps());
		}
		showRoutes();
	}

	/** Lists the routes of the chosen tab: every bus path, the first drive or walk path. */
	private void showRoutes() {
		// Runs once per search answer and on each tab change.
		stopLoading();
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(i + 1 == routeType ? R.color.scr_red : R.color.scr_gray));
		}
		routes.clear();
		rows.clear();
		if (routeType == 1 && busRouteResult != null) {
			for (BusPath path : busRouteResult.getPaths()) {
				// The bus line names of the path's steps are joined by arrows, so two rides on
				// lines A and B give A→B. Steps without a line name add nothing, so a walk-only
				// path gives an empty text.
				String lines = "";
				for (BusStep step : path.getSteps()) {
					if (step.getBusLineName() != null) {
						lines += (lines.length() > 0 ? "→" : "") + step.getBusLineName();
					}
				}
				// The route map labels a bus route's figure as its walking distance.
				addRoute(lines, path, path.getWalkDistance());
			}
		} else if (routeType == 2 && driveRouteResult != null) {
			// Drive and walk show only their first path, which their search handlers made sure
			// exists.
			addRoute(null, driveRouteResult.getPaths().get(0), driveRouteResult.getPaths().get(0).getDistance());
		} else if (routeType == 3 && walkRouteResult != null) {
			addRoute(null, walkRouteResult.getPaths().get(0), walkRouteResult.getPaths().get(0).getDistance());
		}
		rowAdapter.notifyDataSetChanged();
	}

	/** A row: the path text (the steps' instructions when null), its time and length. */
	private void addRoute(String text, RoutePath<? extends RouteStep> path, float distance) {
		// A null text means the steps' instructions are joined with commas; an empty bus text is
		// not null, so it is kept as it is.
		if (text == null) {
			text = "";
			for (RouteStep step : path.getSteps()) {
				text += (text.length() > 0 ? "，" : "") + step.getInstruction();
			}
		}
		RouteInfo route = new RouteInfo();
		route.setPath(text);
		route.setDistance(distance);
		routes.add(route);
		Map<String, String> row = new HashMap<String, String>();
		row.put("path", text);
		// Converts the duration in seconds to whole minutes, at least 1: 150 s gives 2.5, rounded
		// to 3, and 20 s gives 0, which shows as 1. The length in metres is divided by 1000 before
		// formatting.
		row.put("info", "约" + Math.max(1, Math.round(path.getDuration() / 60f)) + "分钟  全程"
				+ StringUtil.formatDistance(path.getDistance() / 1000.0));
		rows.add(row);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The route type travels inside rsInfo. The map screen gets the position under
		// busRouteIndex whatever the tab, and for drive and walk it is 0.
		rsInfo.setRouteType(routeType);
		Intent intent = new Intent(this, SubbranchRouteMapActivity.class);
		intent.putExtra("busRouteIndex", position);
		intent.putExtra("RouteInfo", routes.get(position));
		intent.putExtra("routeSearchInfo", rsInfo);
		startActivity(intent, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibt_back) {
			finishAnimation();
			return;
		}
		// Maps the tapped tab to its type, 1 to 3; routes are redrawn from the stored results
		// without a new search.
		for (int i = 0; i < TABS.length; i++) {
			if (v.getId() == TABS[i]) {
				routeType = i + 1;
			}
		}
		showRoutes();
	}
}
