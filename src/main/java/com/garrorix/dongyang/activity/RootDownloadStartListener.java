/*
 * Dialog button that sends message 4661 to the root activity's handler. The handler then shows the
 * progress area and starts the download thread.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.os.Message;

final class RootDownloadStartListener implements DialogInterface.OnClickListener {
	final RootActivity.CheckUpdateTask host;

	RootDownloadStartListener(RootActivity.CheckUpdateTask host) {
		this.host = host;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		// Posting a message runs that work on the handler's thread after this click returns,
		// rather than inside the click.
		Message msg = new Message();
		msg.what = 4661;
		host.activity.handler.sendMessage(msg);
	}
}
