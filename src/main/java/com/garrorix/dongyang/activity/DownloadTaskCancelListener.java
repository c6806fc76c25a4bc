/*
 * When the dialog it is attached to is cancelled, cancels the DeleteCouponTask, with permission to
 * interrupt it if it is already running.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class DownloadTaskCancelListener implements DialogInterface.OnCancelListener {
	final TicketPackActivity.DeleteCouponTask task;
	DownloadTaskCancelListener(TicketPackActivity.DeleteCouponTask parent) {
		this.task = parent;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
