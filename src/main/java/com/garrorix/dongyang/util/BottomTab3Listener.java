package com.garrorix.dongyang.util;

import android.os.Bundle;
import android.view.View;

final class BottomTab3Listener implements View.OnClickListener {

	final AppNavigator controller;
	
	BottomTab3Listener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens activity index 4 only when it is not already current, so a repeated tap does
		// nothing.
		if (4 != controller.iCurrActiIdx) {
			controller.startActivityByIndex(4, (Bundle) null);
		}
	}
}
