/*
 * When the progress dialog is cancelled, cancels the city list task, passing true so a running
 * task may be interrupted.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final  CitySelectActivity.CityListTask task;

	ProgressCancelListener(final CitySelectActivity.CityListTask cityListTask) {
		this.task = cityListTask;

	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);

	}
}
