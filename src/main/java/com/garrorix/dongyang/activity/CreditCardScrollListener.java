/*
 * Forwards both scroll callbacks to the credit-card list view. When the scroll state changes, it
 * starts loading the next page only if the footer row is the last visible row, footerState is 1
 * and no load is running.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class CreditCardScrollListener implements AbsListView.OnScrollListener {
	final CreditCardActivity creditCardActivity;
	CreditCardScrollListener(CreditCardActivity activity){
		creditCardActivity =activity;
	}
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    	// Forwarded first, so the list's own scroll handling runs even when no load follows.
    	creditCardActivity.listView.onScrollStateChanged(view, scrollState);
    	// With no VIP cards there is no page to extend, so the footer check is skipped.
    	if(creditCardActivity.vipCards.size() == 0){
    		return;
    	}
    	
		boolean scrollEnd = false;
		// Any exception from the position lookup is swallowed and leaves scrollEnd false, so
		// nothing loads.
		try {
			if (view.getPositionForView(creditCardActivity.footerView) == view.getLastVisiblePosition()){
				scrollEnd = true;
			}
				
		} catch (Exception ex) {}
		
		// The loading flag is set before the task starts, so later scroll events during the same
		// load fail this check and start no second task.
		if (scrollEnd && creditCardActivity.footerState == 1 && !creditCardActivity.loading) {
			CreditCardActivity.markFooterLoading(creditCardActivity);
			creditCardActivity.footerMoreText.setText(R.string.load_more);
			creditCardActivity.footerProgress.setVisibility(View.VISIBLE);
			creditCardActivity.loading = true;
			creditCardActivity.loadState = 3;
			CreditCardActivity.CardListTask task = creditCardActivity.new CardListTask(creditCardActivity);
			task.execute(new Integer[] { creditCardActivity.loadedCount });
		}
	
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView
	 * , int, int, int)
	 */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	creditCardActivity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}	

	
}
