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

	MyOrderScrollListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}

	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		activity.listView.onScrollStateChanged(view, scrollState);
		// With no orders loaded there is no next page to fetch, so the footer check is skipped.
		if (activity.orders.size() == 0)
			return;
		boolean b = false;
		// getPositionForView can fail when the footer is not attached; any exception leaves b
		// false so no load starts.
		try {
			int i = view
					.getPositionForView(activity.footerView);
			int j = view.getLastVisiblePosition();
			if (i != j) {
				b = false;
			} else {
				b = true;
			}
		} catch (Exception e) {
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
