package com.garrorix.dongyang.activity;

import android.os.Bundle;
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
			// map screen at index 32 starts.
			CrashApplication.getCache().put("map_multi", activity.merchantList);
			AppNavigator.INSTANCE.startActivityByIndex(32, (Bundle) null);
		}
	}
}
