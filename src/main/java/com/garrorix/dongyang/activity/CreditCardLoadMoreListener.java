package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

/**
 * Same load-more steps as the scroll path, started by a footer click.
 */
final class CreditCardLoadMoreListener implements View.OnClickListener {
	final CreditCardActivity.CardListTask holder;
	CreditCardLoadMoreListener(CreditCardActivity.CardListTask holder1){
		holder = holder1;
	}
    public final void onClick(View v) {
    	CreditCardActivity.markFooterLoading(holder.creditCardActivity);
    	holder.creditCardActivity.footerMoreText.setText(R.string.load_more);
    	holder.creditCardActivity.footerProgress.setVisibility(View.VISIBLE);
    	// Set before execute so the scroll listener does not start a second request.
    	holder.creditCardActivity.loading = true;
    	holder.creditCardActivity.loadState = 3;
		CreditCardActivity.CardListTask holder1 = holder.creditCardActivity.new CardListTask(holder.creditCardActivity);
		holder1.execute(new Integer[] { holder.creditCardActivity.loadedCount });
	}
}
