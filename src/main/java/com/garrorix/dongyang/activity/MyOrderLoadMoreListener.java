package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

/**
 * Footer click that retries loading the next page, setting the same state as the scroll trigger.
 */
final class MyOrderLoadMoreListener implements View.OnClickListener {
	final MyOrderActivity.OrderPageTask parent;

	MyOrderLoadMoreListener(MyOrderActivity.OrderPageTask parent) {
		this.parent = parent;
	}

	public final void onClick(View v) {
		parent.activity.footerState = 2;
		parent.activity.footerText
				.setText(R.string.load_more);
		parent.activity.footerProgress
				.setVisibility(View.VISIBLE);
		// isLoading is set before the task starts so the scroll listener does not start a second
		// request.
		parent.activity.isLoading = true;
		parent.activity.loadMode = 3;
		parent.activity.new OrderPageTask(
				parent.activity)
				.execute(parent.activity.loadedCount);
	}
}
