/*
 * Click handler for the spOrder tab that toggles the order popup, with popupState 3 marking it
 * open. It first closes the range popup. It then either shows the order popup under the tab with
 * the cover layer and active arrow, or dismisses it and resets popupState to 0.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.ListView;

import com.garrorix.dongyang.R;

final class SearchResultNOrderClickListener implements View.OnClickListener
{
    final SearchResultNActivity activity;
    
    SearchResultNOrderClickListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        if(activity.rangePopup != null && activity.rangePopup.isShowing())
        {
            activity.rangePopup.dismiss();
        }
        if(3 != activity.popupState)
        {
            ListView listView = (ListView) activity.orderPopup.getContentView().findViewById(R.id.lv_order_pop);
            // The adapter is attached on every open, so the list is rebuilt from orderAdapter each
            // time.
            listView.setAdapter(activity.orderAdapter);
            activity.coverLayout.setVisibility(View.VISIBLE);
            activity.orderPopup.showAsDropDown(view);
            activity.popupState = 3;
            activity.spOrder.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
        } else
        {
            activity.orderPopup.dismiss();
            activity.popupState = 0;
        }
    }
}
