/*
 * Opens the branch list for the brand on the owning activity, passing its id and the brand name
 * taken from the loaded detail.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class BrandClickListener implements View.OnClickListener {

	BrandClickListener(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Does nothing until the detail has loaded and a brand id other than -1 is set.
		if(null != activity.detail && activity.brandId != -1) {
			Bundle data = new Bundle();
			data.putInt("brandID", activity.brandId);
			data.putString("brandName", activity.detail.brandName);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_BRANCH_LIST, data);
		}
	}

	final BrandDiscountActivity activity;
}
