/*
 * Starts the activity at the navigator's city index on any click. The stored activity reference is
 * not read.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the city selection screen with no extras.
 */
final class FindCityClickListener implements View.OnClickListener {
	final FindActivity findActivity;
	FindCityClickListener(FindActivity activity){
		findActivity = activity;
	}
	public final void onClick(View v) {
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_CITY, null);
	}
}
