package com.garrorix.dongyang.util;

import android.view.View;

/**
 * Click handler of the me tab; the navigator's current index decides whether anything opens.
 */
final class MeTabListener implements View.OnClickListener {

	final AppNavigator controller;
	
	MeTabListener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the me screen only when it is not already current, so a repeated tap does
		// nothing.
		if (AppNavigator.ACTIVITY_IDX_ME != controller.iCurrActiIdx) {
			controller.startActivityByIndex(AppNavigator.ACTIVITY_IDX_ME, null);
		}
	}
}
