package com.garrorix.dongyang.util;

import android.os.Bundle;
import android.view.View;

final class BottomTab4Listener implements View.OnClickListener {

	final AppNavigator controller;
	
	BottomTab4Listener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		// Opens activity index 5 only when it is not already current, so a repeated tap does
		// nothing.
		if (5 != controller.iCurrActiIdx) {
			controller.startActivityByIndex(5, (Bundle) null);
		}
	}
}
