/*
 * Finds merchants inside an area the user draws over the map. A toggle button and a touch listener
 * on the PaintView handle the drawing. The shared fields region, path, points and the two Points
 * are created in onCreate for that drawing. SearchNearbyTask turns the centre of region's bounding
 * box into map coordinates and asks ApiClient for merchants around it. On success it replaces the
 * merchant list and adds a marker, and an id-to-position entry, only for merchants whose screen
 * point lies inside region. It then hides the drawing overlay. The camera starts at the device's
 * last location.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.dongyang.util.LocationHolder;
import com.garrorix.dongyang.widget.PaintView;
import com.garrorix.dongyang.widget.ProgressTask;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.Merchant;

import java.util.ArrayList;
import java.util.List;

public class MapFindActivity extends ExActivity implements View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

	MapView mapView;
	AMap aMap;

	PaintView paintView;

	private LatLng centerLatLng;
	private List<Merchant> merchants;
	/**
	 * Maps merchant id to position and is filled only for merchants found inside region. Nothing
	 * in this class removes entries or markers between searches.
	 */
	private SparseArray<LatLng> merchantPositions;

	Point pointOne, pointTwo;
	/**
	 * Shared with the drawing listeners. SearchNearbyTask reads it both for the search centre and
	 * to test each merchant's screen point.
	 */
	Region region;
	Path path;
	List<Point> points;
	PolylineOptions polylineOptions;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		mapView = (MapView) findViewById(R.id.map);
		paintView = (PaintView) findViewById(R.id.canvas);
		ImageView paintButton = (ImageView) findViewById(R.id.showPaint);
		paintButton.setOnClickListener(new ToggleViewClickListener(this));

		// MapView must receive onCreate with the saved state before getMap is called below.
		mapView.onCreate(savedInstanceState);
		paintView.setOnTouchListener(new MapDrawTouchListener(this));

		merchants = new ArrayList<Merchant>();
		pointOne = new Point();
		pointTwo = new Point();
		region = new Region();
		points = new ArrayList<Point>();
		polylineOptions = new PolylineOptions();
		merchantPositions = new SparseArray<LatLng>();

		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);
		}
	}

	public final class SearchNearbyTask extends ProgressTask {

		@Override
		protected final Object doInBackground(Object... args) {
			// The search centre is the centre pixel of the region's bounding box, converted to map
			// coordinates. For example, bounds from (100,200) to (300,600) give screen point
			// (200,400). An empty region has empty bounds, so the centre is (0,0), the map's
			// top-left corner.
			LatLng latLng = aMap.getProjection().fromScreenLocation(new Point(region.getBounds().centerX(), region.getBounds().centerY()));
			double lng = latLng.longitude;
			double lat = latLng.latitude;
			Log.i("MapFind", "lng:" + lng + "-- lat:" +lat);
			return ApiClient.listMerchants(AppNavigator.INSTANCE.getUser().cityID, AppNavigator.INSTANCE.getUser().userID,
					lng, lat, -1, -1, 30, 1, -1,
					"area,ico,add,coupons,discounts,cats,dists,CPP, isCoup, isCard, isUnion, isMenu");
		}

		public SearchNearbyTask(Context context) {
			super(context, true, "", "");
		}

		@Override
		protected final void onPostExecute(Object data) {
			Merchant merchant = (Merchant) data;
			super.onPostExecute(data);
			// Only code 1 replaces merchants; otherwise the list and markers stay as they were.
			if (merchant != null && 1 == merchant.code) {
				merchants.clear();
				merchants.addAll(merchant.list);

				// 只为落在手绘区域内的商户添加标注
				for (Merchant mer : merchants) {
					LatLng position = new LatLng(mer.lat, mer.lng);
					// The containment test uses the camera at the time the result arrives,
					// comparing region with where each merchant is drawn now, in screen pixels.
					Point point = aMap.getProjection().toScreenLocation(position);
					if (region.contains(point.x, point.y)) {
						merchantPositions.append(mer.id, position);
						aMap.addMarker(new MarkerOptions()
								.title(mer.name)
								.snippet(mer.add)
								.position(position)
								.icon(BitmapDescriptorFactory
										.defaultMarker())
								.perspective(true));
					}
				}
			}

			// The drawing overlay is hidden whatever the outcome.
			paintView.setVisibility(View.GONE);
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
	public void onMapLoaded() {
		// Requires a known location; LocationHolder.lastLocation is dereferenced without a null check.
		centerLatLng = new LatLng(LocationHolder.lastLocation.getLatitude(), LocationHolder.lastLocation.getLongitude());
		// There is no passed position here, so the camera starts at the device location at zoom
		// level 15.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerLatLng, 15));
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View view = getLayoutInflater()
				.inflate(R.layout.map_overlay_view, null);
		TextView name = (TextView) view.findViewById(R.id.bubbleName);
		TextView add = (TextView) view.findViewById(R.id.bubbleAddress);
		name.setText(marker.getTitle());
		add.setText(marker.getSnippet());

		return view;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		marker.isInfoWindowShown();
		// The bubble is hidden and false is returned, which leaves the rest of the click to the
		// map's default handling; MapActivity returns true instead.
		marker.hideInfoWindow();
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Bundle bundle = new Bundle();
		bundle.putDouble("lat", marker.getPosition().latitude);
		bundle.putDouble("lng", marker.getPosition().longitude);
		// Opens the route screen with the tapped marker's coordinates, using the same bundle keys
		// as MapActivity.
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_ROUTE,
				bundle);
	}

}
