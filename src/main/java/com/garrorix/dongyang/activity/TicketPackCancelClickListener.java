/*
 * Closes the activity's confirmDialog by handing it to a TicketPackCancelConfirmListener as if the
 * negative button, BUTTON2, had been pressed.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class TicketPackCancelClickListener implements View.OnClickListener {
	final TicketPackActivity activity;
	TicketPackCancelClickListener(TicketPackActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		new TicketPackCancelConfirmListener(this).onClick(activity.confirmDialog, DialogInterface.BUTTON2);
	}
}
