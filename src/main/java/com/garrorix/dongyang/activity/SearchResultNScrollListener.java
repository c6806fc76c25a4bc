package com.garrorix.dongyang.activity;

import android.widget.AbsListView;

import com.garrorix.dongyang.R;

/**
 * Passes scroll events to the refresh list and loads the next page when the footer shows.
 */
final class SearchResultNScrollListener implements AbsListView.OnScrollListener
{
    final SearchResultNActivity activity;
    
    SearchResultNScrollListener(SearchResultNActivity searchresultnactivity)
    {
        activity = searchresultnactivity;
    }
    
    public final void onScroll(AbsListView absListView, int i, int j, int k)
    {
        activity.resultList.onScroll(absListView, i, j, k);
    }
    
    public final void onScrollStateChanged(AbsListView absListView, int i)
    {
        activity.resultList.onScrollStateChanged(absListView, i);
        // With no results there is no page to load.
        if(activity.merchants.size() != 0)
        {
            boolean flag = false;
            // getPositionForView may throw when the footer is detached; the listener then skips
            // loading.
            try
            {
                flag = absListView.getPositionForView(activity.footerView) == absListView.getLastVisiblePosition();
            }
            catch (Exception e)
            {
            }
            // Load the next page once the footer is reached
            if(flag && activity.loadState == 1 && !activity.loading)
            {
                // State is set before the task starts so scroll events that arrive meanwhile do
                // not load twice.
                activity.loadState = 2;
                activity.footerMoreText.setText(R.string.load_more);
                activity.footerProgress.setVisibility(0);
                activity.loading = true;
                activity.requestMode = 3;
                (activity.new MerchantLoadTask(activity)).execute(new Integer[] { Integer.valueOf(activity.nextStart) });
            }
        }
    }
}
