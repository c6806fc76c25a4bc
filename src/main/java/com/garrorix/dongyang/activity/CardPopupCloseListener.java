/*
 * Close button handler that dismisses the credit card screen's popup window. popupWindow must
 * already be non-null here.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class CardPopupCloseListener implements View.OnClickListener {
	final CreditCardActivity activity;

	CardPopupCloseListener(final CreditCardActivity creditCardActivity) {
		this.activity = creditCardActivity;

	}

	public final void onClick(View v) {
		this.activity.popupWindow.dismiss();
	}
}
