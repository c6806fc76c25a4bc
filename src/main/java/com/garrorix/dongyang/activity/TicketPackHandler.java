/*
 * Reacts only to message 257: arg1 is stored as the activity's deleteIndex before showDeleteDialog
 * runs, so the dialog acts on that row.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class TicketPackHandler extends Handler {
	final TicketPackActivity activity;
	TicketPackHandler(TicketPackActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		case 257:
			activity.deleteIndex = msg.arg1;
			activity.showDeleteDialog();
			break;
		}
	}
}
