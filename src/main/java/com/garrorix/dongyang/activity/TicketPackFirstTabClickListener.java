package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Switches the list to the first tab's pack and loads it when it needs data.
 */
final class TicketPackFirstTabClickListener implements View.OnClickListener
{
    final TicketPackActivity activity;

    TicketPackFirstTabClickListener(TicketPackActivity ticketpackactivity)
    {
        activity = ticketpackactivity;
    }

    public final void onClick(View view)
    {
        activity.currentPack = activity.firstTabPack;
        // The adapter shows the items already cached, and the list scrolls to the top, before any
        // load.
        activity.ticketAdapter.setItems(activity.currentPack.items);
        activity.ticketAdapter.notifyDataSetChanged();
        activity.updateTabs();
        activity.emptyView.setVisibility(8);
        // The loading view stays up until a load ends it; a pack that is already loaded and needs
        // no refresh starts nothing here.
        activity.loadingView.setVisibility(0);
        activity.listView.setSelection(0);
        // A pack that needs a refresh is fetched again by a task; one never loaded goes through
        // loadItems.
        if(activity.currentPack.needsRefresh)
        {
            TicketPackActivity.PackLoadTask packloadtask = activity.new PackLoadTask();
            TicketPackActivity.PackItem apackitem[] = new TicketPackActivity.PackItem[1];
            apackitem[0] = activity.currentPack;
            packloadtask.execute(apackitem);
        } else
        if(!activity.currentPack.loaded)
        {
            TicketPackActivity.loadItems(activity);
        }
    }
}
