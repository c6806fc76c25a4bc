/*
 * Every scroll callback goes to resultList first so its own handling keeps working. Paging happens
 * only in onScrollStateChanged.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

/**
 * Forwards every scroll event to the pull-to-refresh list, then starts the next page
 * load when the footer row becomes the last visible row.
 */
final class MerNearbyScrollListener implements AbsListView.OnScrollListener{
	final MerNearbyActivity activity;
	MerNearbyScrollListener(MerNearbyActivity activity){
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.resultList.onScrollStateChanged(view, scrollState);
		// With no merchants there is no next page, so paging is skipped.
		if (activity.merchants.size() == 0) return;
		boolean isLastRow = false;
		// If getPositionForView throws, the exception is swallowed and isLastRow stays false.
		try {
			if (view.getPositionForView(activity.footerView) == view.getLastVisiblePosition()) {
				isLastRow = true;
			}
		}catch (Exception e) {}
		// Paging starts only when listState is 1 and loading is false. Setting listState to 2 and
		// loading to true before the task starts keeps later scroll events from starting a second
		// task for the same nextStart.
		if (isLastRow && activity.listState==1 && !activity.loading) {
			activity.listState = 2;
			activity.footerMoreText.setText(R.string.load_more);
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.loading = true;
			activity.loadMode = 3;
			activity.new LoadMoreTask(activity).execute(new Integer[]{activity.nextStart});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		activity.resultList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
