package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the map service's route planning (the maker's online service is not to be had).
 * Routes are worked out here from the two points: straight legs, lengths by the haversine formula,
 * walking at 5 km/h and driving at 40 km/h. A bus path walks to the first stop of a line whose
 * stops lie every so many metres along the straight way (the first half a spacing from the start),
 * rides to the last stop before the target and walks on; a line gives no path when that ride would
 * pass no stop. Results reach the listener on the main thread with code 0.
 */
public class RouteSearch {
	static final double WALK_SPEED = 5 / 3.6;
	static final double DRIVE_SPEED = 40 / 3.6;
	// ====== the bus lines tried: name, metres between stops, speed in m/s ======
	private static final String[] BUS_LINE = {"1路", "快线1路"};
	private static final double[] BUS_STOP_SPACING = {500, 1000};
	private static final double[] BUS_SPEED = {20 / 3.6, 30 / 3.6};

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	/** The start and target of a route. */
	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	static class RouteQuery {
		private final FromAndTo fromAndTo;

		RouteQuery(FromAndTo fromAndTo) {
			this.fromAndTo = fromAndTo;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}
	}

	public static class BusRouteQuery extends RouteQuery {
		public BusRouteQuery(FromAndTo fromAndTo) {
			super(fromAndTo);
		}
	}

	public static class DriveRouteQuery extends RouteQuery {
		public DriveRouteQuery(FromAndTo fromAndTo) {
			super(fromAndTo);
		}
	}

	public static class WalkRouteQuery extends RouteQuery {
		public WalkRouteQuery(FromAndTo fromAndTo) {
			super(fromAndTo);
		}
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	// ====== planning ======
	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
		List<RouteStep> steps = Collections.singletonList(new RouteStep(from, to, WALK_SPEED, "步行%s到达终点"));
		final WalkRouteResult result = new WalkRouteResult(from, to, Collections.singletonList(new WalkPath(steps)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onWalkRouteSearched(result, 0);
			}
		});
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
		List<RouteStep> steps = Collections.singletonList(new RouteStep(from, to, DRIVE_SPEED, "驾车行驶%s到达终点"));
		final DriveRouteResult result = new DriveRouteResult(from, to, Collections.singletonList(new DrivePath(steps)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDriveRouteSearched(result, 0);
			}
		});
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
		double d = RouteStep.distance(from, to);
		List<BusPath> paths = new ArrayList<BusPath>();
		for (int i = 0; i < BUS_LINE.length; i++) {
			double spacing = BUS_STOP_SPACING[i];
			int stops = (int) Math.floor((d - spacing / 2) / spacing);
			if (stops < 1) {
				continue;
			}
			LatLonPoint on = RouteStep.along(from, to, spacing / 2 / d);
			LatLonPoint off = RouteStep.along(from, to, (spacing / 2 + stops * spacing) / d);
			List<BusStep> steps = new ArrayList<BusStep>();
			steps.add(new BusStep(from, on, WALK_SPEED, "步行%s到" + BUS_LINE[i] + "第1站", null));
			steps.add(new BusStep(on, off, BUS_SPEED[i], "乘坐" + BUS_LINE[i] + "，经过" + stops + "站，到第"
					+ (stops + 1) + "站下车", BUS_LINE[i]));
			steps.add(new BusStep(off, to, WALK_SPEED, "步行%s到达终点", null));
			paths.add(new BusPath(steps));
		}
		final BusRouteResult result = new BusRouteResult(from, to, paths);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBusRouteSearched(result, 0);
			}
		});
	}
}
