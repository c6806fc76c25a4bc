package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Pages in more tickets when the list comes to rest on its last item and the pack holds fewer than
 * total.
 */
final class TicketPackScrollListener implements AbsListView.OnScrollListener {
	final TicketPackActivity activity;
	TicketPackScrollListener(TicketPackActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.lastItemIndex = activity.currentState.coupons.size() - 1;
		// Bails out while a load is running, when the last row is not visible, or while still
		// scrolling, so one idle stop triggers at most one load.
		if (activity.loadingMore || activity.lastVisibleIndex != activity.lastItemIndex || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			return;
		}
		int totalcount = activity.currentState.coupons.size();
		// Equal or greater means every ticket is already present; an empty pack with total 0
		// stops here too.
		if (totalcount >= activity.currentState.total) {
			return;
		}
		activity.loadMoreBar.setVisibility(View.VISIBLE);	//显示加载进度
		activity.loadMoreNull.setVisibility(View.GONE);	//隐藏加载提示文字（加载中...）
		
		// Set before execute so a second idle event cannot start a duplicate task.
		activity.loadingMore = true;
		activity.new LoadPackTask().execute(activity.currentState);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//有上拉刷新的时候，footer显示时，正好最后一条可见，此处需-2
		if (activity.couponList.getFooterViewsCount() > 0) {
			// The footer row counts as visible, so subtract 2: first 10 plus 6 visible gives data
			// index 14.
			activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
		} else {
			activity.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		}
	}
}
