package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

/**
 * Load-more click for coupons, reached through the running task's activity.
 */
final class DiscountLoadMoreListener implements View.OnClickListener {
	final DiscountActivity.CouponLoadTask discountHolder;
	DiscountLoadMoreListener(DiscountActivity.CouponLoadTask holder){
		discountHolder = holder;
	}
	public final void onClick(View v) {
		discountHolder.discountActivity.footerState = 2;
		discountHolder.discountActivity.footerText.setText(R.string.load_more);
		discountHolder.discountActivity.footerProgress.setVisibility(View.VISIBLE);
		// Set before execute so the scroll path does not start a duplicate request.
		discountHolder.discountActivity.loading = true;
		discountHolder.discountActivity.requestState = 3;
		DiscountActivity.CouponLoadTask holder = discountHolder.discountActivity.new CouponLoadTask(discountHolder.discountActivity);
		holder.execute(discountHolder.discountActivity.pageStart);

	}
}
