// Stand-in for an AMap walking route: 4.5 km/h.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class WalkPath extends Path {

	WalkPath(LatLonPoint from, LatLonPoint to) {
		super(from, to, 4.5 / 3.6);
	}
}
