// Stand-in for AMap's route search (a route server): answers with the route between the two points asked for, on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RouteSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		// The route is built at once on the caller's thread with no request, unlike AMap's
		// background server query; only the callback is posted.
		BusRouteResult result = new BusRouteResult(query.fromAndTo);
		handler.post(() -> listener.onBusRouteSearched(result, 0));
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		DriveRouteResult result = new DriveRouteResult(query.fromAndTo);
		handler.post(() -> listener.onDriveRouteSearched(result, 0));
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		WalkRouteResult result = new WalkRouteResult(query.fromAndTo);
		handler.post(() -> listener.onWalkRouteSearched(result, 0));
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int errorCode);

		void onDriveRouteSearched(DriveRouteResult result, int errorCode);

		void onWalkRouteSearched(WalkRouteResult result, int errorCode);
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	/** The mode, city and night flag change nothing on a straight route. */
	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		/**
		 * AMap routes by the mode, waypoints and avoided areas; here only the points count.
		 */
		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}
}
