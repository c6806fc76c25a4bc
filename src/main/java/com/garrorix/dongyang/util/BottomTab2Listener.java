package com.garrorix.dongyang.util;

import android.os.Bundle;
import android.view.View;

final class BottomTab2Listener implements View.OnClickListener {

	final AppNavigator controller;
	
	BottomTab2Listener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens activity index 1 only when it is not already current, so a repeated tap does
		// nothing.
		if (1 != controller.iCurrActiIdx) {
			controller.startActivityByIndex(1, (Bundle) null);
		}
	}
}
