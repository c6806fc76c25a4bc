/*
 * Click handler for the order tab that toggles the order popup, with popupIndex 3 marking it open.
 * It first closes the level popup. It then either shows the order popup under the tab with the
 * cover layer and active arrow, or dismisses it and resets popupIndex to 0.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.ListView;

import com.garrorix.dongyang.R;

final class SearchResultOrderClickListener implements View.OnClickListener
{
    final SearchResultActivity activity;
    
    SearchResultOrderClickListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        if(activity.levelPopup != null && activity.levelPopup.isShowing())
        {
            activity.levelPopup.dismiss();
        }
        if(3 != activity.popupIndex)
        {
            ListView listView = (ListView) activity.orderPopup.getContentView().findViewById(R.id.lv_order_pop);
            // The adapter is attached on every open, so the list is rebuilt from orderAdapter each
            // time.
            listView.setAdapter(activity.orderAdapter);
            activity.coverLayout.setVisibility(View.VISIBLE);
            activity.orderPopup.showAsDropDown(view);
            activity.popupIndex = 3;
            activity.orderTab.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
        }
        else
        {
            activity.orderPopup.dismiss();
            activity.popupIndex = 0;
        }
    }
}
