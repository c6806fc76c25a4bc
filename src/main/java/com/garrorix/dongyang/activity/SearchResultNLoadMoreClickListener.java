/*
 * Click handler for the load-more footer that marks loading busy, shows the progress view and
 * starts a new MerchantLoadTask from nextStart.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class SearchResultNLoadMoreClickListener implements View.OnClickListener
{
    final SearchResultNActivity.MerchantLoadTask task;
    
    SearchResultNLoadMoreClickListener(SearchResultNActivity.MerchantLoadTask task)
    {
        this.task = task;
    }
    
    public final void onClick(View view)
    {
        // loadState 2 and loading true keep the scroll listener, which needs loadState 1 and
        // loading false, from starting a second load.
        task.activity.loadState = 2;
        task.activity.footerMoreText.setText(R.string.load_more);
        task.activity.footerProgress.setVisibility(View.VISIBLE);
        task.activity.loading = true;
        task.activity.requestMode = 3;
        (task.activity.new MerchantLoadTask(task.activity)).execute(new Integer[] { Integer.valueOf(task.activity.nextStart) });
    }
}
