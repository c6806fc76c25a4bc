package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the screen at navigator index 1 before finishing, so the user lands there instead of the
 * previous screen.
 */
final class TicketPackExitClickListener implements View.OnClickListener {
	final TicketPackActivity activity;
	TicketPackExitClickListener(TicketPackActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		
		AppNavigator.INSTANCE.startActivityByIndex(1, (Bundle) null);
		activity.finish();
	}
}
