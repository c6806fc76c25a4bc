/*
 * Starts a DeleteCouponTask for the coupon at deleteIndex in the current pack, passing its downID
 * and downType in that order as the two Integer arguments, then dismisses the dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Uses deleteIndex, which must still point into currentState.coupons, or get throws.
 */
final class TicketPackDeleteConfirmListener implements DialogInterface.OnClickListener {
	final TicketPackDeleteClickListener parent;
	TicketPackDeleteConfirmListener(TicketPackDeleteClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.activity.new DeleteCouponTask().execute(new Integer[] {
				parent.activity.currentState.coupons.get(parent.activity.deleteIndex).downID,
				parent.activity.currentState.coupons.get(parent.activity.deleteIndex).downType});
		dialog.dismiss();
	}
}
