package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Pay button: creates the order first when there is no order number yet, otherwise goes straight
 * to Alipay.
 */
final class PaymentClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	PaymentClickListener(PaymentActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onClick(View paramView) {
		activity.getAgreeState();
		if ((activity.orderNo == null)
				|| (activity.orderNo.length() == 0))
			activity.new PaymentTask(
					activity).execute();
		else
			activity.callAlipay();
	}
}
