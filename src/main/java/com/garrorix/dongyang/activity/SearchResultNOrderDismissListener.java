/*
 * Dismiss handler for the order popup that resets rangeSelection to 0, hides the cover layer and
 * puts back the plain arrow.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class SearchResultNOrderDismissListener implements PopupWindow.OnDismissListener
{
    final SearchResultNActivity activity;
    
    SearchResultNOrderDismissListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onDismiss()
    {
        // Reset here too, so a later level pick is not read as belonging to a stale filter.
        activity.rangeSelection = 0;
        activity.coverLayout.setVisibility(View.GONE);
        activity.spOrder.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
    }
}
