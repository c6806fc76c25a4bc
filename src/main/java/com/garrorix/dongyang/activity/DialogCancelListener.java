/*
 * Cancel callback for a dialog on the city screen; it takes no action when the dialog is
 * cancelled.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final CitySelectActivity activity;

	DialogCancelListener(final CitySelectActivity citySelectActivity) {
		this.activity = citySelectActivity;

	}

	public final void onCancel(DialogInterface dialog) {

	}
}
