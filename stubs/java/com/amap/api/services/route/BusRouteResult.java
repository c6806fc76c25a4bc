// Stand-in for an AMap bus route search result.
package com.amap.api.services.route;

public final class BusRouteResult extends RouteResult<BusPath> {

	BusRouteResult(RouteSearch.FromAndTo fromAndTo) {
		super(fromAndTo, new BusPath(fromAndTo.from, fromAndTo.to));
	}
}
