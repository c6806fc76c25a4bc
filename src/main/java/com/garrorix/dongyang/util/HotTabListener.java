package com.garrorix.dongyang.util;

import android.view.View;

/**
 * Click handler of the hot tab; the navigator's current index decides whether anything opens.
 */
final class HotTabListener implements View.OnClickListener {

	final AppNavigator controller;
	
	HotTabListener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the hot screen only when it is not already current, so a repeated tap does
		// nothing.
		if (AppNavigator.ACTIVITY_IDX_HOT != controller.iCurrActiIdx) {
			controller.startActivityByIndex(AppNavigator.ACTIVITY_IDX_HOT, null);
		}
	}
}
