/*
 * Confirm-button handler that hands the activity's shared dialog to LogoutConfirmListener with
 * BUTTON_POSITIVE; that listener logs out and then dismisses the dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {

	final MeActivity meActivity;

	LogoutClickListener(MeActivity meActivity) {
		this.meActivity = meActivity;
	}

	@Override
	public final void onClick(View v) {

		new LogoutConfirmListener(this).onClick(meActivity.dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
