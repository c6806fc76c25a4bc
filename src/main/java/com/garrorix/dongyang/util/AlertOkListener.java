/*
 * Dialog button handler that dismisses the dialog, then has the navigator's current activity
 * remove the dialog whose id equals the clicked button value.
 */
package com.garrorix.dongyang.util;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener {

	final AppNavigator controller;
	
	AlertOkListener(AppNavigator controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.getCurrentActivity().removeDialog(which);
	}
}
