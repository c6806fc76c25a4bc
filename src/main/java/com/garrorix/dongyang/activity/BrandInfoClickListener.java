/*
 * Opens the brand's card list with the activity's brand id and name. Unlike the branch-list tap,
 * it runs without checking that the detail has loaded or that the id is set.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class BrandInfoClickListener implements View.OnClickListener {

	BrandInfoClickListener(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Bundle data = new Bundle();
		data.putInt("brandID", activity.brandId);
		data.putString("brandName", activity.brandName);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_BRAND_CARD_LIST, data);
	}

	final BrandDiscountActivity activity;
}
