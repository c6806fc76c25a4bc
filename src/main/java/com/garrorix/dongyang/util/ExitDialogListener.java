/*
 * Dialog button handler that calls the shared navigator's exitApp whichever button is clicked,
 * ignoring which.
 */
package com.garrorix.dongyang.util;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final AppNavigator controller;
	
	ExitDialogListener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		controller.exitApp();
	}
}
