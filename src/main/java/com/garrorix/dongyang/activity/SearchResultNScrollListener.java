/*
 * Scroll listener for the N result list. It passes every event on to resultList and, when
 * scrolling stops or changes state with the footer as the last visible row, starts loading the
 * next page. It shares loadState, loading and nextStart with the load-more click handler.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AbsListView;

import com.garrorix.dongyang.R;

final class SearchResultNScrollListener implements AbsListView.OnScrollListener
{
    final SearchResultNActivity activity;
    
    SearchResultNScrollListener(SearchResultNActivity activity)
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
        if(activity.merchants.size() != 0)
        {
            boolean isLastItemVisible = false;
            try
            {
                // Any exception from this check leaves the flag false, so no load starts.
                isLastItemVisible = view.getPositionForView(activity.footerView) == view.getLastVisiblePosition();
            }
            catch (Exception e)
            {
            }
            // Load the next page once the footer is reached
            if(isLastItemVisible && activity.loadState == 1 && !activity.loading)
            {
                // loadState 2 and loading true block this branch until the task resets them, so
                // one scroll never starts two loads; the task is given requestMode 3 and
                // nextStart.
                activity.loadState = 2;
                activity.footerMoreText.setText(R.string.load_more);
                activity.footerProgress.setVisibility(View.VISIBLE);
                activity.loading = true;
                activity.requestMode = 3;
                (activity.new MerchantLoadTask(activity)).execute(new Integer[] { Integer.valueOf(activity.nextStart) });
            }
        }
    }
}
