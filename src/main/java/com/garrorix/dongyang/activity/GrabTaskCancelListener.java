package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog cancels its task and allows it to be interrupted.
 */
final class GrabTaskCancelListener
				implements android.content.DialogInterface.OnCancelListener
{
	final GrabActivity.ProgressTask task;

	GrabTaskCancelListener(GrabActivity.ProgressTask progresstask)
	{
		task = progresstask;
	}

	@Override
	public final void onCancel(DialogInterface dialoginterface)
	{
		task.cancel(true);
	}
}
