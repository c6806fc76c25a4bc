/*
 * Cancels the grab screen's PlayInfoTask when the dialog it is attached to is cancelled, letting
 * the task's running thread be interrupted.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class GrabTaskCancelListener
				implements android.content.DialogInterface.OnCancelListener
{
	final GrabActivity.PlayInfoTask task;

	GrabTaskCancelListener(GrabActivity.PlayInfoTask progresstask)
	{
		task = progresstask;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		task.cancel(true);
	}
}
