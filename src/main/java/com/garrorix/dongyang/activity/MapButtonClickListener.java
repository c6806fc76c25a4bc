/*
 * Passes the loaded merchants to the multi-point map through the application cache under
 * "map_multi", then opens that screen. With no merchants, nothing happens.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.util.AppNavigator;

final class MapButtonClickListener implements View.OnClickListener {
	final MerNearbyActivity activity;
	MapButtonClickListener(MerNearbyActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.merchants.size() > 0) {
			CrashApplication.getCache().put("map_multi", activity.merchants);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MAP_MULTI, null);
		}
	}

}
