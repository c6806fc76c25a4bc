package com.garrorix.dongyang.util;

import android.view.View;

/**
 * Click handler of the more tab; the navigator's current index decides whether anything opens.
 */
final class MoreTabListener implements View.OnClickListener {

	final AppNavigator controller;
	
	MoreTabListener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the more screen only when it is not already current, so a repeated tap does
		// nothing.
		if (AppNavigator.ACTIVITY_IDX_MORE != controller.iCurrActiIdx) {
			controller.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MORE, null);
		}
	}
}
