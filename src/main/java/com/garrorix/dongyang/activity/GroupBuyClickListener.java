/*
 * Logs the tap and opens the group-buy screen for the brand. Here the brand name goes under the
 * key title, not brandName as in the other brand taps.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class GroupBuyClickListener implements View.OnClickListener {

	GroupBuyClickListener(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Log.i("trace", "-------------团购=click");
		Bundle data = new Bundle();
		data.putInt("brandID", activity.brandId);
		data.putString("title", activity.brandName);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_GROUPON, data);
	}

	final BrandDiscountActivity activity;
}
