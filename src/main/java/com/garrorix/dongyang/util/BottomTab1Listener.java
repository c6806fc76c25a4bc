package com.garrorix.dongyang.util;

import android.os.Bundle;
import android.view.View;

final class BottomTab1Listener implements View.OnClickListener {

	final AppNavigator controller;
	
	BottomTab1Listener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens activity index 2 only when it is not already current, so tapping the same tab
		// again does nothing.
		if (2 != controller.iCurrActiIdx) {
			controller.startActivityByIndex(2, (Bundle) null);
		}
	}
}
