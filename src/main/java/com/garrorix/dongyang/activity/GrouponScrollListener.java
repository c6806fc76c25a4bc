/*
 * Forwards scroll events to the result list. When the scroll state changes while the footer is the
 * last visible row, it starts loading the next page with the same steps as a tap on the footer.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class GrouponScrollListener
				implements AbsListView.OnScrollListener
{
	final GrouponActivity activity; 

	GrouponScrollListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		activity.resultList.onScrollStateChanged(view, scrollState);
		// With no groupons loaded there is nothing to page, so no load starts.
		if(activity.grouponList.size() == 0)
			return;
		boolean scrollEnd = false;
		// Any exception from the position lookup is swallowed and leaves scrollEnd false, so no
		// load starts.
		try
		{
			if(view.getPositionForView(activity.footerView) == view.getLastVisiblePosition())
				scrollEnd = true;
		} 
		catch (Exception e) {}
		// The test needs loading to be false and footerState to be 1, and both change before the
		// task starts, so a second scroll event cannot start another load while one runs.
		if(scrollEnd && !activity.loading && activity.footerState == 1)
		{
			activity.footerState = 2;
			activity.footerMoreText.setText(R.string.load_more);
			activity.footerProgress.setVisibility(View.VISIBLE);
			activity.loading = true;
			activity.loadMode = 3;
			(activity.new LoadGrouponTask(activity)).execute(new Integer[] {
				Integer.valueOf(activity.pageIndex)
			});
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		activity.resultList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
}
