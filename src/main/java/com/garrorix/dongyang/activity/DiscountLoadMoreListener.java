/*
 * Restarts coupon loading from the footer. footerState 2 and the loading flag mark a load in
 * progress, requestState is set to 3 as the scroll listener does before paging, and a new coupon
 * task fetches from pageStart.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

/**
 * Load-more click for coupons, the footer's retry path.
 */
final class DiscountLoadMoreListener implements View.OnClickListener {
	final DiscountActivity discountActivity;
	DiscountLoadMoreListener(DiscountActivity activity){
		discountActivity = activity;
	}
	public final void onClick(View v) {
		discountActivity.footerState = 2;
		discountActivity.footerText.setText(R.string.load_more);
		discountActivity.footerProgress.setVisibility(View.VISIBLE);
		discountActivity.loading = true;
		discountActivity.requestState = 3;
		DiscountActivity.CouponLoadTask task = discountActivity.new CouponLoadTask(discountActivity);
		task.execute(discountActivity.pageStart);

	}
}
