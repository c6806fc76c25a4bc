// Stand-in for an AMap bus route: 18 km/h with the stops.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

public final class BusPath extends Path {

	BusPath(LatLonPoint from, LatLonPoint to) {
		super(from, to, 5);
	}
}
