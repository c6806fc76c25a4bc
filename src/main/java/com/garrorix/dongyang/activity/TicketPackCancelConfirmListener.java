/*
 * Dialog button listener that only dismisses the dialog it is given; it ignores which button was
 * pressed and never uses the parent listener.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class TicketPackCancelConfirmListener implements DialogInterface.OnClickListener {
	final TicketPackCancelClickListener parent;
	TicketPackCancelConfirmListener(TicketPackCancelClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
