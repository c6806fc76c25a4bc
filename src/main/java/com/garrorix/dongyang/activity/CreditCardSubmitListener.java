package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Reads the selected card ids fresh on every click and submits only when it is non-empty.
 */
final class CreditCardSubmitListener implements View.OnClickListener {
	final CreditCardSActivity creditCardSActivity;
	CreditCardSubmitListener(CreditCardSActivity activity){
		creditCardSActivity = activity;
	}
	public final void onClick(View v) {
		creditCardSActivity.selectedIds = CreditCardSActivity.getSelectedIds(creditCardSActivity);
		if(creditCardSActivity.selectedIds == null || "".equals(creditCardSActivity.selectedIds)){
			AppNavigator.INSTANCE.showToast("您还没有选择信用卡");
		}else{
			creditCardSActivity.new CreditCardSubmitTask(creditCardSActivity).execute();
		}
	}
};
