package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.util.AppNavigator;

final class BrandBranchMapClickListener implements View.OnClickListener {
	final BrandBranchActivity activity;
	BrandBranchMapClickListener(BrandBranchActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		if (activity.merchantList.size() > 0) {
			// Stored under the same "map_multi" key as in UserAttMapClickListener before the
			// multi-merchant map screen starts.
			CrashApplication.getCache().put("map_multi", activity.merchantList);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MAP_MULTI, null);
		}
	}
}
