package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens screen index 53 with no extras.
 */
final class FindCouponListener implements View.OnClickListener {
	final FindActivity findActivity;
	FindCouponListener(FindActivity activity){
		findActivity = activity;
	}
	public final void onClick(View v) {
		AppNavigator.INSTANCE.startActivityByIndex(53, (Bundle) null);
	}
}
