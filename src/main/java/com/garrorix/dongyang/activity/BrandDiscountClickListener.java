/*
 * Handles a tap on a discount item by reading its list index from the view's tag and opening
 * either a web page or the discount coupon page.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class BrandDiscountClickListener implements View.OnClickListener {
	final BrandDiscountActivity activity;
	BrandDiscountClickListener(BrandDiscountActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		int pos = (Integer) v.getTag();
		Bundle b = new Bundle();
		// isWeb equal to 1 opens webUrl with the item's title; any other value opens the coupon
		// page with fixed arguments 0, "''" and 2002.
		if (activity.detail.list.get(pos).isWeb == 1) {
			//网页
			b.putString("web_url", activity.detail.list.get(pos).webUrl);
			b.putString("title", activity.detail.list.get(pos).title);
			AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, b);
		} else {
			//活动
			AppNavigator.INSTANCE.openDiscountCouponWeb(activity.detail.list.get(pos).id, 
					0, 
					"''", 
					2002);
		}
	}
}
