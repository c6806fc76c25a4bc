/*
 * Scrolls the order list back to its first item and then hides the back-to-top button.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MyOrderTopClickListener implements View.OnClickListener {
	final MyOrderActivity activity;

	MyOrderTopClickListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		AppNavigator.scrollListToTop(activity.listView);
		activity.topButton
				.setVisibility(View.GONE);
	}
}
