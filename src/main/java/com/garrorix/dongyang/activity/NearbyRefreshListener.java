/*
 * Keeps a reference to the nearby-merchants activity for list refresh callbacks but overrides no
 * methods itself.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.widget.PullToRefreshListView;

final class NearbyRefreshListener implements PullToRefreshListView.OnListRefreshListener {
	final MerNearbyActivity activity;

	NearbyRefreshListener(MerNearbyActivity merNearbyActivity) {
		this.activity = merNearbyActivity;
	}
}
