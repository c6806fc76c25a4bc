// Stand-in for an AMap walk route search result.
package com.amap.api.services.route;

public final class WalkRouteResult extends RouteResult<WalkPath> {

	WalkRouteResult(RouteSearch.FromAndTo fromAndTo) {
		super(fromAndTo, new WalkPath(fromAndTo.from, fromAndTo.to));
	}
}
