/*
 * Starts the activity at the navigator's zxing index on any click, passing null. The stored
 * activity reference is not read.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the barcode scanner screen with no extras.
 */
final class FindScanClickListener implements View.OnClickListener {
	final FindActivity findActivity;
	FindScanClickListener(FindActivity activity){
		findActivity = activity;
	}
	public final void onClick(View v) {
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_ZXING, null);
	}
}
