/*
 * Scroll listener for the result list. It passes every event on to resultList and, when the footer
 * is the last visible row, starts loading the next page. It shares footerState, loading and page
 * with the load-more click handler.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class SearchResultScrollListener implements AbsListView.OnScrollListener
{
    final SearchResultActivity activity;
    
    SearchResultScrollListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Forwarded first so resultList keeps its own scroll handling alongside paging.
        activity.resultList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
    
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        activity.resultList.onScrollStateChanged(view, scrollState);
        // An empty result list never triggers paging.
        if(activity.merchants.size() == 0)
        {
            return;
        }
        boolean isLastItemVisible = false;
        try
        {
            // Any exception from this check leaves the flag false, so no load starts.
            isLastItemVisible = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
        }
        catch(Exception e){
        }
        // Load the next page once the footer is reached
        if(isLastItemVisible && activity.footerState == 1 && !activity.loading)
        {
            // footerState 2 and loading true block this branch until the task resets them, so one
            // scroll never starts two loads; loadState 3 is set for the task.
            activity.footerState = 2;
            activity.footerMoreText.setText(R.string.load_more);
            activity.footerProgress.setVisibility(View.VISIBLE);
            activity.loading = true;
            activity.loadState = 3;
            (activity.new SearchMerchantsTask(activity)).execute(new Integer[]
            { activity.page });
        }
    }
}
