package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

/**
 * Forwards every scroll event to the pull-to-refresh list, then starts the next page
 * load when the footer row becomes the last visible row.
 */
final class LoadMoreScrollListener2 implements AbsListView.OnScrollListener{
	final MerNearbyActivity activity;
	LoadMoreScrollListener2(MerNearbyActivity activity){
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		activity.resultList.onScrollStateChanged(arg0, arg1);
		// With no merchants loaded, the footer cannot trigger a load.
		if (activity.merchants.size() == 0) return;
		boolean isLastRow = false;
		// getPositionForView can fail when the footer is not attached; that case is treated as not
		// the last row.
		try {
			if (arg0.getPositionForView(activity.footerView) == arg0.getLastVisiblePosition()) {
				isLastRow = true;
			}
		}catch (Exception e) {}
		// Loads only in state 1 and when no load is running, so repeated scroll events start one
		// task at a time.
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
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		activity.resultList.onScroll(arg0, arg1, arg2, arg3);
	}
}
