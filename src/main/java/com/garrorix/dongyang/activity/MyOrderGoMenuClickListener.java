package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * The 去点菜 button opens the merchant menu list with no extra arguments.
 */
final class MyOrderGoMenuClickListener implements View.OnClickListener {
	final MyOrderActivity activity;

	MyOrderGoMenuClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// The order screen is not finished here.
		AppNavigator.INSTANCE.startActivityByIndex(
				AppNavigator.ACTIVITY_IDX_MER_MENU, null);
	}
}
