/*
 * Refresh listener bound to its SearchResultActivity; it declares no methods of its own.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.widget.PullToRefreshListView;

final class SearchResultRefreshListener implements PullToRefreshListView.OnListRefreshListener
{
    final SearchResultActivity activity;
    
    SearchResultRefreshListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
}
