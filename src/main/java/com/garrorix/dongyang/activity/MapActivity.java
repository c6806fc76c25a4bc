/*
 * Shows one place on a map. The latitude, longitude, title and address come from intent extras and
 * become a single marker with a custom bubble. Lifecycle calls are forwarded to the MapView. Once
 * the map has loaded, the camera centres on the place. The bubble is reopened on every resume, and
 * tapping it opens the route screen with the marker's coordinates.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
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
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;

public class MapActivity extends ExActivity implements View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

	private MapView mapView;
	private AMap aMap;
	private Marker marker;

	private LatLng position;
	private String title, address;

	private ImageView paintButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		paintButton = (ImageView) findViewById(R.id.showPaint);
		// The shared map layout includes a draw toggle that only MapFindActivity uses, so it is
		// hidden here.
		paintButton.setVisibility(View.GONE);

		mapView = (MapView) findViewById(R.id.map);
		// MapView must receive onCreate with the saved state before getMap is called below; the
		// other lifecycle methods forward to it in the same way.
		mapView.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// Intent extras are required: a missing bundle throws here, and a missing lat or lng key
		// reads as 0.0.
		position = new LatLng(bundle.getDouble("lat"), bundle.getDouble("lng"));
		title = bundle.getString("title");
		address = bundle.getString("address");

		// For a new activity instance aMap is still null, so the listeners and the single marker
		// are set up on each onCreate.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);

			marker = aMap.addMarker(new MarkerOptions().title(title)
					.snippet(address).position(position)
					.icon(BitmapDescriptorFactory.defaultMarker())
					.perspective(true));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// The marker exists once onCreate has run, so the bubble is reopened every time the screen
		// resumes.
		marker.showInfoWindow();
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
		// The camera moves only after the map reports it has loaded, centring on the passed
		// position at zoom level 15.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
	}

	@Override
	public View getInfoContents(Marker marker) {
		// getInfoWindow supplies the whole bubble view, so this method returns null.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh bubble view is inflated on each call and filled from the marker's title and
		// snippet, which hold the passed title and address.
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
		// Clicking the marker hides its bubble when it is shown and shows it otherwise; returning
		// true keeps the map's default click handling from showing it again.
		if (this.marker.isInfoWindowShown())
			this.marker.hideInfoWindow();
		else
			this.marker.showInfoWindow();
		return true;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Bundle bundle = new Bundle();
		bundle.putDouble("lat", marker.getPosition().latitude);
		bundle.putDouble("lng", marker.getPosition().longitude);
		// Opens the route screen with the marker's coordinates.
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_ROUTE,
				bundle);
	}

}
