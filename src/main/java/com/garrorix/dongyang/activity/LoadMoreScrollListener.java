/*
 * Loads the next page of merchants when scrolling stops with the footer as the last visible row,
 * forwarding every scroll event to the activity's list view first.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final MerMenuActivity activity;

	LoadMoreScrollListener(MerMenuActivity merMenuActivity) {
		this.activity = merMenuActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Events are forwarded before the empty check, so the list view gets them even with no
		// merchants.
		activity.listView.onScrollStateChanged(view, scrollState);

		if (activity.merchants.size() == 0) {
			return;
		}

		boolean scrollEnd = false;
		try {
			// Any exception from the position lookup counts as not having reached the end.
			if (view.getPositionForView(activity.footerView) == view
					.getLastVisiblePosition()) {
				scrollEnd = true;
			}
		} catch (Exception ex) {
			scrollEnd = false;
		}

		// footerState 1 means more pages can be loaded and 2 means a load is in progress;
		// loading prevents a second request.
		if (scrollEnd && activity.footerState == 1
				&& !activity.loading) {
			// footerState moves to 2 and loading to true before the task starts, so further scroll
			// stops do not queue a second request.
			activity.footerState = 2;
			activity.footerText.setText(R.string.load_more);
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.loading = true;
			activity.loadMode = 3;
			activity.new MerchantLoadTask(activity)
					.execute(activity.nextStart);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount,
				totalItemCount);
	}
}
