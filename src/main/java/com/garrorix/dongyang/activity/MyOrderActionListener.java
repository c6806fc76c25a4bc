package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Click handler that opens the screen registered under index 24 with no extra arguments.
 */
final class MyOrderActionListener implements View.OnClickListener {
	final MyOrderActivity activity;

	MyOrderActionListener(MyOrderActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onClick(View paramView) {
		AppNavigator.INSTANCE.startActivityByIndex(
				24, (Bundle) null);
	}
}
