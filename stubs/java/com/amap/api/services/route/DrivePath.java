// Stand-in for an AMap driving route: 30 km/h in town.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class DrivePath extends Path {

	DrivePath(LatLonPoint from, LatLonPoint to) {
		super(from, to, 30 / 3.6);
	}
}
