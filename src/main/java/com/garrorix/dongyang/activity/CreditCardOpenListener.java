/*
 * Ties a view on the credit card screen to the card selection screen. The held activity is kept,
 * but navigation goes through the shared AppNavigator instance.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class CreditCardOpenListener implements View.OnClickListener {
	final CreditCardActivity activity;

	CreditCardOpenListener(final CreditCardActivity creditCardActivity) {
		this.activity = creditCardActivity;

	}

	/**
	 * Opens the credit card selection screen with no extras.
	 */
	public final void onClick(View v) {
		AppNavigator.INSTANCE.startActivityByIndex(
				AppNavigator.ACTIVITY_IDX_CREDITCARD_SELECT, null);
	}
}
