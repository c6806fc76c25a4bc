// Stand-in for an AMap route search result: the points asked for and the routes found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteResult<P extends Path> {

	private final LatLonPoint startPos, targetPos;
	private final List<P> paths;

	RouteResult(RouteSearch.FromAndTo fromAndTo, P path) {
		startPos = fromAndTo.from;
		targetPos = fromAndTo.to;
		paths = Collections.singletonList(path);
	}

	public List<P> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return startPos;
	}

	public LatLonPoint getTargetPos() {
		return targetPos;
	}
}
