/*
 * Draws a route on a map from the last known location to a latitude and longitude passed in the
 * launch extras, by transit, driving or walking. Each tab sets selectedRouteMode and that mode's
 * value, switches the button backgrounds and calls searchRoute. searchRoute shows a spinner and
 * starts the matching asynchronous query. The matching callback dismisses the spinner; on error
 * code 0 with at least one path it clears the map and draws the first path, otherwise it shows a
 * toast. MapView lifecycle calls are forwarded from the activity's own lifecycle methods.
 */
package com.garrorix.dongyang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util2.ToastUtil;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;

public class RouteActivity extends Activity implements AMap.InfoWindowAdapter,
		AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {
	private AMap aMap;
	private MapView mapView;
	private RouteSearch routeSearch;
	private BusRouteResult busRouteResult;
	private DriveRouteResult driveRouteResult;
	private WalkRouteResult walkRouteResult;
	private Button drivingButton, transitButton, walkButton;
	/**
	 * Mode values passed to the transit, drive and walk queries; the tab handlers set them to 0, 1
	 * and 1.
	 */
	private int busMode = 0;
	private int drivingMode = 0;
	private int walkMode = 0;
	// 1 公交, 2 驾车, 3 步行
	private int selectedRouteMode = 1;
	/**
	 * Captured once in onCreate from LocationHolder.lastLocation, so later location updates don't
	 * change the route's start.
	 */
	private LatLonPoint startPoint = null;
	private ProgressDialog progDialog = null;
	private LatLonPoint endPoint = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		// Listeners are attached only the first time the map is obtained.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMarkerClickListener(this);
			aMap.setInfoWindowAdapter(this);
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		transitButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		transitButton.setOnClickListener(this);
		drivingButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		drivingButton.setOnClickListener(this);
		walkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		walkButton.setOnClickListener(this);
		// The launch intent must carry extras with doubles "lat" and "lng" (missing keys give
		// 0.0), and LocationHolder.lastLocation must already be set.
		Bundle b = getIntent().getExtras();
		endPoint = new LatLonPoint(b.getDouble("lat"), b.getDouble("lng"));
		startPoint = new LatLonPoint(LocationHolder.lastLocation.getLatitude(),
				LocationHolder.lastLocation.getLongitude());
		// The screen opens on the walking tab, which starts the first search.
		selectWalkTab();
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

	private void selectWalkTab() {
		selectedRouteMode = 3;
		walkMode = 1;
		drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
		transitButton.setBackgroundResource(R.drawable.mode_transit_off);
		walkButton.setBackgroundResource(R.drawable.mode_walk_on);
		searchRoute();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the tapped marker's info window.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		return false;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	private void dismissProgress() {
		/**
		 * 停止显示进度条
		 */
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	private void searchRoute() {

		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
		// One dialog is reused across searches and configured again before each show.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
		}
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
		if (selectedRouteMode == 1) {
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(
					fromAndTo, busMode, AppNavigator.INSTANCE.getUser().cityName, 0);
			routeSearch.calculateBusRouteAsyn(query);
		} else if (selectedRouteMode == 2) {
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, drivingMode, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
		} else if (selectedRouteMode == 3) {
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(
					fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);
		}
	}

	/**
	 * Uses only the first path returned; the previous overlay is removed by aMap.clear before the
	 * new one is drawn and zoomed to fit.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
		dismissProgress();
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				BusPath busPath = busRouteResult.getPaths().get(0);
				aMap.clear();
				BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap,
						busPath, busRouteResult.getStartPos(),
						busRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();

			} else {
				ToastUtil.showToast(this, R.string.no_result);
			}
		} else {
			ToastUtil.showToast(this, R.string.error_network);
		}
	}

	/**
	 * Handles results the same way as the transit callback, for driving paths.
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		dismissProgress();
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				aMap.clear();
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, aMap, drivePath,
						driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				ToastUtil.showToast(this, R.string.no_result);
			}
		} else {
			ToastUtil.showToast(this, R.string.error_network);
		}
	}

	/**
	 * Handles results the same way as the transit callback, for walking paths.
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
		dismissProgress();
		if (errorCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				aMap.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						aMap, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				ToastUtil.showToast(this, R.string.no_result);
			}
		} else {
			ToastUtil.showToast(this, R.string.error_network);
		}
	}

	/**
	 * Every tap starts a new search, even on the tab that is already selected.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebtn_roadsearch_tab_transit:
			selectedRouteMode = 1;
			busMode = 0;
			drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
			transitButton.setBackgroundResource(R.drawable.mode_transit_on);
			walkButton.setBackgroundResource(R.drawable.mode_walk_off);
			searchRoute();
			break;
		case R.id.imagebtn_roadsearch_tab_driving:
			selectedRouteMode = 2;
			drivingMode = 1;
			drivingButton.setBackgroundResource(R.drawable.mode_driving_on);
			transitButton.setBackgroundResource(R.drawable.mode_transit_off);
			walkButton.setBackgroundResource(R.drawable.mode_walk_off);
			searchRoute();
			break;
		case R.id.imagebtn_roadsearch_tab_walk:
			selectWalkTab();
			break;
		default:
			break;
		}

	}
}
