// Stand-in for an AMap route (the route server's answer): the straight line between the two points, its length and a time at the mode's speed.
package com.amap.api.services.route;

import android.location.Location;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.List;

public class Path {

	private final List<LatLonPoint> polyline;
	private final float distance;
	private final long duration;

	Path(LatLonPoint from, LatLonPoint to, double metresPerSecond) {
		polyline = Arrays.asList(from, to);
		float[] result = new float[1];
		Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
		distance = result[0];
		duration = Math.round(distance / metresPerSecond);
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	/** metres */
	public float getDistance() {
		return distance;
	}

	/** seconds */
	public long getDuration() {
		return duration;
	}
}
