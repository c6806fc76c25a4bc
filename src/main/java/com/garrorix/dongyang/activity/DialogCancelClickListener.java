/*
 * Cancel button handler for the city dialog. It reuses CitySelectCancelOkListener with the
 * negative button code, which dismisses cityDialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
	final CitySelectActivity activity;

	DialogCancelClickListener(final CitySelectActivity citySelectActivity) {
		this.activity = citySelectActivity;

	}

	public final void onClick(View v) {
		(new CitySelectCancelOkListener(this)).onClick(activity.cityDialog,
				DialogInterface.BUTTON_NEGATIVE);
	}
}
