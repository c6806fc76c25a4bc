// Stand-in for AMap's screen projection: Web Mercator around the camera, 256 px world at zoom 0.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public final class Projection {

	private final AMap map;

	Projection(AMap map) {
		this.map = map;
	}

	/**
	 * The stub ignores rotation and tilt, unlike AMap, whose projection follows the map's bearing
	 * and tilt.
	 */
	public LatLng fromScreenLocation(Point point) {
		double scale = Math.pow(2, map.zoom);
		return latLng(x(map.target.longitude) + (point.x - map.view.getWidth() / 2.0) / scale,
				y(map.target.latitude) + (point.y - map.view.getHeight() / 2.0) / scale);
	}

	public Point toScreenLocation(LatLng latLng) {
		double scale = Math.pow(2, map.zoom);
		return new Point((int) Math.round((x(latLng.longitude) - x(map.target.longitude)) * scale + map.view.getWidth() / 2.0),
				(int) Math.round((y(latLng.latitude) - y(map.target.latitude)) * scale + map.view.getHeight() / 2.0));
	}

	static double x(double longitude) {
		return (longitude + 180) / 360 * 256;
	}

	static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256;
	}

	static LatLng latLng(double x, double y) {
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - y / 128)))), x / 256 * 360 - 180);
	}
}
