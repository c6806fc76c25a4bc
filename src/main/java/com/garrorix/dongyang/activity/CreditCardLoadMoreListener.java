/*
 * Handles clicks on the credit-card list footer. It switches the footer to its loading look,
 * raises the loading flag and sets loadState 3, then starts a card list task from loadedCount.
 * These are the same steps the scroll listener takes at the end of the list.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class CreditCardLoadMoreListener implements View.OnClickListener {
	final CreditCardActivity creditCardActivity;
	CreditCardLoadMoreListener(CreditCardActivity activity){
		creditCardActivity = activity;
	}
    public final void onClick(View v) {
    	CreditCardActivity.markFooterLoading(creditCardActivity);
    	creditCardActivity.footerMoreText.setText(R.string.load_more);
    	creditCardActivity.footerProgress.setVisibility(View.VISIBLE);
    	creditCardActivity.loading = true;
    	creditCardActivity.loadState = 3;
		CreditCardActivity.CardListTask task = creditCardActivity.new CardListTask(creditCardActivity);
		task.execute(new Integer[] { creditCardActivity.loadedCount });
	}
}
