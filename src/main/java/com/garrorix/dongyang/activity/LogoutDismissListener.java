/*
 * Dialog handler that only dismisses the dialog; it never reads the stored cancel listener or the
 * button value.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class LogoutDismissListener implements DialogInterface.OnClickListener {

	final LogoutCancelClickListener cancelClickListener;

	LogoutDismissListener(LogoutCancelClickListener logoutCancelClickListener) {
		this.cancelClickListener = logoutCancelClickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
