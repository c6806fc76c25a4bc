package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Reads the card number fresh on every click and submits only when it is non-empty.
 */
final class CreditCardSubmitListener implements View.OnClickListener {
	final CreditCardSActivity creditCardSActivity;
	CreditCardSubmitListener(CreditCardSActivity activity){
		creditCardSActivity = activity;
	}
	public final void onClick(View v) {
		creditCardSActivity.cardNumber = creditCardSActivity.readCardNumber();
		if(creditCardSActivity.cardNumber == null || "".equals(creditCardSActivity.cardNumber)){
			AppNavigator.INSTANCE.showToast("您还没有选择信用卡");
		}else{
			creditCardSActivity.new CardSubmitTask().execute();
		}
	}
};
