// Stand-in for AMap's route overlay: puts a route's start and end markers and its line on the map, and fits the camera to it.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

public class RouteOverlay {

	private final AMap map;
	private final Path path;
	private final LatLonPoint start, target;
	private Marker startMarker, targetMarker;
	private Polyline line;

	RouteOverlay(Context context, AMap map, Path path, LatLonPoint start, LatLonPoint target) {
		this.map = map;
		this.path = path;
		this.start = start;
		this.target = target;
	}

	/**
	 * The stub adds only two markers and one line for the whole path, unlike AMap's overlays,
	 * which also mark the route's steps or stations.
	 */
	public void addToMap() {
		startMarker = map.addMarker(new MarkerOptions().title("起点").position(latLng(start)));
		targetMarker = map.addMarker(new MarkerOptions().title("终点").position(latLng(target)));
		PolylineOptions options = new PolylineOptions();
		for (LatLonPoint point : path.getPolyline())
			options.add(latLng(point));
		line = map.addPolyline(options);
	}

	public void removeFromMap() {
		map.markers.remove(startMarker);
		map.markers.remove(targetMarker);
		map.polylines.remove(line);
	}

	public void zoomToSpan() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder().include(latLng(start)).include(latLng(target));
		for (LatLonPoint point : path.getPolyline())
			builder.include(latLng(point));
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	private static LatLng latLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
