package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the home screen before finishing, so the user lands there instead of the
 * previous screen.
 */
final class TicketPackExitClickListener implements View.OnClickListener {
	final TicketPackActivity activity;
	TicketPackExitClickListener(TicketPackActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_HOT, null);
		activity.finish();
	}
}
