/*
 * Forwards a view click to TicketPackDeleteConfirmListener with confirmDialog and BUTTON1, which
 * starts the coupon delete task and then dismisses that dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

/**
 * 直接按"确定"处理删除
 */
final class TicketPackDeleteClickListener implements View.OnClickListener {
	final TicketPackActivity activity;
	TicketPackDeleteClickListener(TicketPackActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		new TicketPackDeleteConfirmListener(this).onClick(activity.confirmDialog, DialogInterface.BUTTON1);
	}
}
