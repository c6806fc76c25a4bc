/*
 * Closes both the range and sort popups and sets popupState to 0, so the next tab click opens a
 * popup again.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class DiscountPopupCancelListener implements View.OnClickListener {
	final DiscountActivity discountActivity;
	DiscountPopupCancelListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onClick(View v) {
		discountActivity.popupState = 0;
		discountActivity.rangePopup.dismiss();
		discountActivity.orderPopup.dismiss();
	}
};
