package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Pay button: marks the payment started, then creates the order when there is no order number
 * yet, otherwise opens the payment page of the existing order.
 */
final class PaymentClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	PaymentClickListener(PaymentActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onClick(View paramView) {
		activity.markPaymentStarted();
		if ((activity.tradeNo == null)
				|| (activity.tradeNo.length() == 0))
			activity.new PaymentSubmitTask(
					activity).execute();
		else
			activity.callAlipay();
	}
}
