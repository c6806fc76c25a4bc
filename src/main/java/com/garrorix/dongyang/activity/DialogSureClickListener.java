/*
 * Confirm button handler for the city dialog. It reuses CitySelectPromptOkListener with the
 * positive button code, which exits the app.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class DialogSureClickListener implements View.OnClickListener {
	final CitySelectActivity activity;

	DialogSureClickListener(final CitySelectActivity citySelectActivity) {
		this.activity = citySelectActivity;

	}

	public final void onClick(View v) {
		(new CitySelectPromptOkListener(this)).onClick(activity.cityDialog,
				DialogInterface.BUTTON_POSITIVE);
	}
}
