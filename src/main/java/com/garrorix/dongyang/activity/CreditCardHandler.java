package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Applies the card chosen in the popup; arg1 must be a valid index into cards.
 */
final class CreditCardHandler extends Handler {
	final CreditCardActivity creditCardActivity;
	CreditCardHandler(CreditCardActivity activity){
		creditCardActivity = activity;
	}
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what){
		case 4096:
			creditCardActivity.selectedCardId = creditCardActivity.cards.get(msg.arg1).id;
			creditCardActivity.cardSelector.setText(creditCardActivity.cards.get(msg.arg1).name);
			
			// The popup may be null or already closed when the message arrives.
			if (null != creditCardActivity.popupWindow && creditCardActivity.popupWindow.isShowing()) {				
				creditCardActivity.popupWindow.dismiss();
			}
			
			creditCardActivity.loadFirstPage();
			break;
		}				
	}
};
