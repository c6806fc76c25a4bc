/*
 * Dialog button handler that posts a message with what set to 4661 to the about screen's handler,
 * reached through the owning AboutUpdateListener. It does not dismiss the dialog itself.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.os.Message;

final class MessageDialogOkListener implements DialogInterface.OnClickListener {

	final AboutUpdateListener messageDialogHost;

	MessageDialogOkListener(AboutUpdateListener messageDialogHost) {
		this.messageDialogHost = messageDialogHost;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		final Message msg = new Message();

        msg.what = 4661;

        messageDialogHost.aboutActivity.handler.sendMessage(msg);
    }

}
