/*
 * Dialog button that depends on the global hasUpdate flag. When the flag is set it exits the app;
 * otherwise it cancels the update and sends message 4657 to the owning activity's handler.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.garrorix.dongyang.util.AppNavigator;

final class UpdateExitDialogListener implements DialogInterface.OnClickListener {
	final UpdateDialogClickListener owner;

	UpdateExitDialogListener(UpdateDialogClickListener listener) {
		owner = listener;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (AppNavigator.hasUpdate) {
			AppNavigator.INSTANCE.exitApp();
		} else {
			owner.activity.cancelUpdate();
			Message msg = new Message();
			msg.what = 4657;
			owner.activity.handler.sendMessage(msg);
		}
	}
}
