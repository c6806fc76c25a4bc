package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

final class CardPopupDismissListener implements PopupWindow.OnDismissListener {
	final CreditCardActivity activity;

	CardPopupDismissListener(final CreditCardActivity creditCardActivity) {
		this.activity = creditCardActivity;

	}

	public final void onDismiss() {
		// This hides the cover on every dismiss path, whether by toggle, close button or outside
		// touch.
		this.activity.popCover.setVisibility(View.GONE);
	}
}
