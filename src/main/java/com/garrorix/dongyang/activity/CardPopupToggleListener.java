/*
 * Toggles the credit card screen's popup. When the popup is hidden, the cover is made visible and
 * the popup drops down under the title bar; when it is showing, it is dismissed.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class CardPopupToggleListener implements View.OnClickListener {
	final CreditCardActivity activity;

	CardPopupToggleListener(final CreditCardActivity creditCardActivity) {
		this.activity = creditCardActivity;

	}

	public final void onClick(View v) {
		if ((this.activity.popupWindow == null) || (!this.activity.popupWindow.isShowing())) {
			// The cover is shown before the popup and hidden again on dismiss.
			this.activity.popCover.setVisibility(View.VISIBLE);
			// The title bar view is the anchor the popup hangs below.
			View parent = this.activity.findViewById(R.id.title_bar);
			this.activity.popupWindow.showAsDropDown(parent);
		} else {
			this.activity.popupWindow.dismiss();
		}
	}
}
