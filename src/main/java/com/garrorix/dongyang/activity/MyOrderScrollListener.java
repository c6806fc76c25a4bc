package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

/**
 * Forwards scroll events to the list and triggers the next page load when the footer row is the
 * last visible row.
 */
final class MyOrderScrollListener implements AbsListView.OnScrollListener {
	final MyOrderActivity activity;

	MyOrderScrollListener(MyOrderActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		activity.listView.onScroll(paramAbsListView, paramInt1, paramInt2,
				paramInt3);
	}

	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
		activity.listView.onScrollStateChanged(paramAbsListView, paramInt);
		// With no orders loaded there is no next page to fetch, so the footer check is skipped.
		if (activity.orders.size() == 0)
			return;
		boolean b = false;
		// getPositionForView can fail when the footer is not attached; any exception leaves b
		// false so no load starts.
		try {
			int i = paramAbsListView
					.getPositionForView(activity.footerView);
			int j = paramAbsListView.getLastVisiblePosition();
			if (i != j) {
				b = false;
			} else {
				b = true;
			}
		} catch (Exception localException) {
		}

		// Loads only when the footer is in view, footerState is 1 and no request is running, so
		// repeated scroll events start one task.
		if (b && activity.footerState == 1 && !activity.isLoading) {
			activity.footerState = 2;
			activity.footerText
					.setText(R.string.load_more);
			activity.footerProgress
					.setVisibility(View.VISIBLE);
			activity.isLoading = true;
			// loadMode 3 marks this request as a next-page load rather than a refresh.
			activity.loadMode = 3;
			activity.new OrderPageTask(
					activity).execute(activity.loadedCount);
		}

	}
}
