/*
 * Dialog button for the update check. If the update is forced, it exits the whole app; otherwise
 * it moves on to the next screen through navigateNext.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;

final class RootExitDialogListener implements DialogInterface.OnClickListener {
	final RootActivity.CheckUpdateTask host;

	RootExitDialogListener(RootActivity.CheckUpdateTask host) {
		this.host = host;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// The return keeps navigateNext from running after exitApp.
		if (host.activity.forceUpdate) {
			AppNavigator.INSTANCE.exitApp();
			return;
		}

		host.activity.navigateNext();
	}
}
