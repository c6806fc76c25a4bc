/*
 * Refresh listener bound to its SearchResultNActivity; it declares no methods of its own.
 */
package com.garrorix.dongyang.activity;

import com.garrorix.dongyang.widget.PullToRefreshListView;

final class SearchResultNRefreshListener implements PullToRefreshListView.OnListRefreshListener
{
    final SearchResultNActivity activity;
    
    SearchResultNRefreshListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
}
