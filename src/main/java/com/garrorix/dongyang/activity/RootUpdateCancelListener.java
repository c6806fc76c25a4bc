/*
 * Negative button of the update dialog. If the update is forced, it exits the app. Otherwise it
 * cancels the update and sends message 4656 with arg1 set to 0, which hides the progress, resets
 * it and moves to the next screen.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.garrorix.dongyang.util.AppNavigator;

final class RootUpdateCancelListener implements
		DialogInterface.OnClickListener {
	final RootUpdateDialogListener parent;

	RootUpdateCancelListener(RootUpdateDialogListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// The return stops the cancel and the message from running after exitApp.
		if (parent.activity.forceUpdate) {
			AppNavigator.INSTANCE.exitApp();
			return;
		}

		parent.activity.cancelUpdate();
		Message msg = new Message();
		msg.what = 4656;
		msg.arg1 = 0;
		parent.activity.handler.sendMessage(msg);
	}
}
