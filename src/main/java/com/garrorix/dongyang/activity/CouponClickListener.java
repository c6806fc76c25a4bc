/*
 * Logs the tap and opens the brand's discount list, passing the activity's brand id and name under
 * the keys brandID and brandName.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class CouponClickListener implements View.OnClickListener {

	CouponClickListener(BrandDiscountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Log.i("trace", "-------------优惠券=click");
		Bundle data = new Bundle();
		data.putInt("brandID", activity.brandId);
		data.putString("brandName", activity.brandName);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_BRAND_DISC_LIST, data);
	}

	final BrandDiscountActivity activity;
}
