/*
 * Dialog handler that calls logout on the MeActivity reached through the owning click listener.
 * The dialog is dismissed only after logout returns.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final LogoutClickListener logoutClickListener;

	LogoutConfirmListener(LogoutClickListener logoutClickListener) {
		this.logoutClickListener = logoutClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		logoutClickListener.meActivity.logout();

		dialog.dismiss();
	}

}
