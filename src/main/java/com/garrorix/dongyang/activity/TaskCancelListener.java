/*
 * Cancelling the dialog cancels the image load task with interruption allowed, so a running
 * background step may be interrupted.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final MenuWaterActivity.ImageLoadTask task;

	TaskCancelListener(MenuWaterActivity.ImageLoadTask imageLoadTask) {
		this.task = imageLoadTask;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
