/*
 * Forwards scroll callbacks to the coupon result list. When the scroll state changes, it starts
 * loading the next page if the footer row is the last one visible, footerState is 1 and no load is
 * running.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class DiscountScrollListener implements AbsListView.OnScrollListener {
	final DiscountActivity discountActivity;
	DiscountScrollListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		discountActivity.resultList.onScrollStateChanged(view, scrollState);

		// An empty coupon list has no page to extend, so paging waits for the first load.
		if (discountActivity.coupons.size() == 0) {
			return;
		}

		boolean scrollEnd = false;
		// Any exception from the position lookup is swallowed and leaves scrollEnd false.
		try {
			if (view.getPositionForView(discountActivity.footerView) == view.getLastVisiblePosition()) {
				scrollEnd = true;
			}

		} catch (Exception ex) {}

		// load the next page once the footer becomes the last visible row
		if (scrollEnd && discountActivity.footerState == 1 && !discountActivity.loading) {			
			discountActivity.footerState = 2;
			discountActivity.footerText.setText(R.string.load_more);
			discountActivity.footerProgress.setVisibility(View.VISIBLE);
			// The loading flag is raised before the task starts, so further scroll events during
			// this load fail the check above.
			discountActivity.loading = true;
			discountActivity.requestState = 3;
			DiscountActivity.CouponLoadTask task = discountActivity.new CouponLoadTask(discountActivity);
			task.execute(discountActivity.pageStart);

		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.AbsListView.OnScrollListener#onScroll(android.widget.AbsListView
	 * , int, int, int)
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		discountActivity.resultList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
};
