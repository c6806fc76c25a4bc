package com.garrorix.dongyang.util;

import android.view.View;

/**
 * Click handler of the search tab; the navigator's current index decides whether anything opens.
 */
final class SearchTabListener implements View.OnClickListener {

	final AppNavigator controller;
	
	SearchTabListener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens the search screen only when it is not already current, so tapping the same tab
		// again does nothing.
		if (AppNavigator.ACTIVITY_IDX_SEARCH != controller.iCurrActiIdx) {
			controller.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH, null);
		}
	}
}
