package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Uses selectedIndex, which must still point into currentPack.tickets, or get throws.
 */
final class TicketPackDeleteConfirmListener implements DialogInterface.OnClickListener {
	final TicketPackDeleteClickListener parent;
	TicketPackDeleteConfirmListener(TicketPackDeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.new DownloadTicketTask().execute(
				parent.activity.currentPack.tickets.get(parent.activity.selectedIndex).downID,
				parent.activity.currentPack.tickets.get(parent.activity.selectedIndex).downType);
		// The task starts before the dismiss, so dismissing cannot undo a started request.
		dialog.dismiss();
	}
}
