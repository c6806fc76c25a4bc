// Stand-in for an AMap drive route search result.
package com.amap.api.services.route;

public final class DriveRouteResult extends RouteResult<DrivePath> {

	DriveRouteResult(RouteSearch.FromAndTo fromAndTo) {
		super(fromAndTo, new DrivePath(fromAndTo.from, fromAndTo.to));
	}
}
