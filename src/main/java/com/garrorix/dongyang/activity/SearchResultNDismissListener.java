/*
 * Dismiss handler for the range popup that puts back both tabs' plain arrow icons, sets
 * rangeSelection to 0 and hides the cover layer.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class SearchResultNDismissListener implements PopupWindow.OnDismissListener
{
    final SearchResultNActivity activity;
    
    SearchResultNDismissListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onDismiss()
    {
        activity.spCategory.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
        activity.spRange.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
        // 0 means no filter level is active; the tab listeners set 1 or 2 before opening.
        activity.rangeSelection = 0;
        activity.coverLayout.setVisibility(View.GONE);
    }
}
