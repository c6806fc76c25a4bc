/*
 * Cancel-button handler that hands the activity's shared dialog to LogoutDismissListener with
 * BUTTON_NEGATIVE, so cancelling only dismisses that dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class LogoutCancelClickListener implements View.OnClickListener {

	final MeActivity meActivity;

	LogoutCancelClickListener(MeActivity meActivity) {
		this.meActivity = meActivity;
	}

	@Override
	public final void onClick(View v) {

		new LogoutDismissListener(this).onClick(meActivity.dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
