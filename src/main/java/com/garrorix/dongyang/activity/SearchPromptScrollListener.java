/*
 * Scroll listener for the search prompt list that reacts only to the start of touch scrolling;
 * onScroll is left empty.
 */
package com.garrorix.dongyang.activity;

import android.widget.AbsListView;

final class SearchPromptScrollListener implements AbsListView.OnScrollListener
{
    final SearchPromptActivity activity;
    
    SearchPromptScrollListener(SearchPromptActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onScroll(AbsListView view, int firstVisiblePostion, int visibleItemCount, int totalItemCount)
    {
        
    }
    
    public final void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Hide the soft keyboard as soon as the user starts dragging the list
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        {
            // Focus moves to the search head first, so getCurrentFocus returns a view whose window
            // token can be passed to hide the keyboard.
            activity.searchHead.requestFocus();
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
