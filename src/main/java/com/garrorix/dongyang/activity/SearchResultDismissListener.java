/*
 * Dismiss handler for the level popup that puts back both tabs' plain arrow icons, sets rangeIndex
 * to 0 and hides the cover layer.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class SearchResultDismissListener implements PopupWindow.OnDismissListener
{
    final SearchResultActivity activity;
    
    SearchResultDismissListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }

    public final void onDismiss()
    {
        activity.categoryTab.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
        activity.rangeTab.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
        // 0 means no filter level is active; the filter tab listeners set 1 or 2 before opening.
        activity.rangeIndex = 0;
        activity.coverLayout.setVisibility(View.GONE);
    }
}
