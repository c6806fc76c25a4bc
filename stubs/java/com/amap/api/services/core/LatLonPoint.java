// Stand-in for AMap search's coordinate (degrees).
package com.amap.api.services.core;

public final class LatLonPoint {

	/**
	 * AMap's LatLonPoint has setters; these are final.
	 */
	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
