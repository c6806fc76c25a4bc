/*
 * Click handler for the load-more footer that marks the footer busy, shows the progress view and
 * starts a new SearchMerchantsTask for the current page.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class SearchResultLoadMoreClickListener implements View.OnClickListener
{
    final SearchResultActivity.SearchMerchantsTask task;
    
    SearchResultLoadMoreClickListener(SearchResultActivity.SearchMerchantsTask searchMerchantsTask)
    {
        task = searchMerchantsTask;
    }
    
    public final void onClick(View v)
    {
        // footerState 2 and loading true keep the scroll listener, which needs footerState 1 and
        // loading false, from starting a second load.
        task.activity.footerState = 2;
        task.activity.footerMoreText.setText(R.string.load_more);
        task.activity.footerProgress.setVisibility(View.VISIBLE);
        task.activity.loading = true;
        task.activity.loadState = 3;
        (task.activity.new SearchMerchantsTask(task.activity)).execute(new Integer[]
        { task.activity.page });
    }
}
