/*
 * When the dialog it is attached to is cancelled, cancels the LoadPackTask, with permission to
 * interrupt it if it is already running.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class LoadPackTaskCancelListener implements DialogInterface.OnCancelListener {
	final TicketPackActivity.LoadPackTask task;
	LoadPackTaskCancelListener(TicketPackActivity.LoadPackTask parent) {
		this.task = parent;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
