/*
 * The results travel through the application cache under map_multi, and the map screen is started
 * with null arguments.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the multi-merchant map with the current results.
 */
final class SearchResultMapClickListener implements View.OnClickListener
{
    final SearchResultActivity activity;
    
    SearchResultMapClickListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        // An empty result list makes the click do nothing.
        if(activity.merchants.size() > 0)
        {
            CrashApplication.getCache().put("map_multi", activity.merchants);
            AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MAP_MULTI, null);
        }
    }
}
