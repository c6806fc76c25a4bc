/*
 * Forwards every scroll event to the activity's own listView. A scroll state change that finds the
 * footer as the last visible row starts loading the next page of merchants.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class UserAttScrollListener implements  AbsListView.OnScrollListener {
	final UserAttActivity activity;
	UserAttScrollListener(UserAttActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.listView.onScrollStateChanged(view, scrollState);
		if (activity.merchants.size() == 0) {	//搜索结果为空
			return;
		}
		boolean loadmore = false;
		try {
			// Any exception here leaves loadmore false, so no page is requested.
			loadmore = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
		} catch (Exception e) {
			
		}
		
		if (loadmore) {
			// Only footerState 1 with no load running starts a load; it switches to state 2, shows
			// the progress and requests from loadedCount, and both flags block repeat requests.
			if (activity.footerState == 1 && !activity.loading) {
				activity.footerState = 2;
				activity.footerText.setText(R.string.load_more);
				activity.footerProgress.setVisibility(View.VISIBLE);
				activity.loading = true;	//正在访问网络的标志
				activity.loadMode = 3;		//繁忙状态
				activity.new MerchantLoadTask().execute(activity.loadedCount);
			}
		} 
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
