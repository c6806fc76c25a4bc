/*
 * Click handler for the first coupon tab that makes unusedState the current pack, shows its
 * coupons, refreshes the tabs and scrolls to the top.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class TicketPackFirstTabClickListener implements View.OnClickListener
{
    final TicketPackActivity activity;

    TicketPackFirstTabClickListener(TicketPackActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // currentState is what the adapter, the tabs and the load task below all read, so it is
        // switched before any of them.
        activity.currentState = activity.unusedState;
        activity.adapter.setCoupons(activity.currentState.coupons);
        activity.adapter.notifyDataSetChanged();
        activity.updateTabs();
        // The empty text is hidden and the load-more bar shown on every switch, before any load
        // finishes.
        activity.emptyText.setVisibility(View.GONE);
        activity.loadMoreBar.setVisibility(View.VISIBLE);
        activity.couponList.setSelection(0);
        // A pack not loaded yet, or whose last load failed, is fetched by a task.
        if(activity.currentState.firstLoad || activity.currentState.loadFailed)
        {
            activity.new LoadPackTask().execute(activity.currentState);
        }
    }
}
