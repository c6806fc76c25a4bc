/*
 * Shows several merchants on one map. The list is taken from the application cache, and each
 * merchant becomes a marker that carries its Merchant object. Positions are indexed by merchant
 * id. Once the map has loaded, the camera either fits all positions or centres on the only one.
 * Tapping a bubble opens that merchant's web page by id. Lifecycle calls are forwarded to the
 * MapView.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.R;
import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.Merchant;

import java.util.List;

public class MapMultiActivity extends ExActivity implements View.OnClickListener,
		AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
	private MapView mapView;
	private AMap aMap;

	private List<Merchant> merchants;
	private SparseArray<LatLng> merchantPositions;

	private ImageView paintButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);

		paintButton = (ImageView) findViewById(R.id.showPaint);
		paintButton.setVisibility(View.GONE);

		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);

		// The application cache must hold a non-empty List<Merchant> under map_multi before this
		// screen starts. The cast is unchecked, and a missing entry leaves merchants null, which
		// makes addMerchantMarkers fail.
		merchants = (List<Merchant>) CrashApplication.getCache().get("map_multi");
		merchantPositions = new SparseArray<LatLng>();

		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setOnMapLoadedListener(this);
			aMap.setOnMarkerClickListener(this);
			aMap.setOnInfoWindowClickListener(this);
			aMap.setInfoWindowAdapter(this);

			addMerchantMarkers();
		}
	}

	/**
	 * Each marker carries its Merchant through setObject, so onInfoWindowClick can read the id
	 * back. Positions are keyed by merchant id. SparseArray.append replaces the value for a
	 * repeated id, so two merchants with id 7 keep the later position.
	 */
	private void addMerchantMarkers() {
		for (Merchant mer : merchants) {
			LatLng position = new LatLng(mer.lat, mer.lng);

			merchantPositions.append(mer.id, position);
			aMap.addMarker(new MarkerOptions()
					.title(mer.name)
					.snippet(mer.add)
					.position(position)
					.icon(BitmapDescriptorFactory
							.defaultMarker())
					.perspective(true)).setObject(mer);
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
		// With more than one merchant, the camera fits the bounds of all positions with 10 pixels
		// of padding. With exactly one, it centres on that merchant at zoom level 15. An empty
		// list fails at get(0).
		if (merchants.size() > 1) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Merchant mer : merchants) {
				builder.include(merchantPositions.get(mer.id));
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
		} else {
			LatLng latLng = merchantPositions.get(merchants.get(0).id);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
		}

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
		// Hides the bubble and returns false, so the map's default click handling still runs.
		marker.hideInfoWindow();
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The Merchant attached in addMerchantMarkers is read back here to open its web page by
		// id.
		Merchant mer = (Merchant) marker.getObject();
		AppNavigator.INSTANCE.openMerchantWeb(mer.id);
	}

}
