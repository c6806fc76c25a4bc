/*
 * Puts the activity's merchants list into the app cache under "map_multi" and opens the
 * multi-merchant map screen; with no merchants, the click does nothing.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.util.AppNavigator;

final class UserAttMapClickListener implements View.OnClickListener {
	final UserAttActivity activity;
	UserAttMapClickListener(UserAttActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		if (activity.merchants.size() > 0) {
			CrashApplication.getCache().put("map_multi", activity.merchants);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MAP_MULTI, null);
		}
	}
}
