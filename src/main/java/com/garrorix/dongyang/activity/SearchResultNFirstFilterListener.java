/*
 * Click handler for the spCategory tab. It closes both popups, stages the applied category row as
 * pending and primes both level adapters. It then either opens the range popup under the tab with
 * popupState 2 or, on a repeat tap, only clears popupState.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class SearchResultNFirstFilterListener implements View.OnClickListener
{
    final SearchResultNActivity activity;
    
    SearchResultNFirstFilterListener(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        if(activity.rangePopup != null && activity.rangePopup.isShowing())
        {
            activity.rangePopup.dismiss();
        }
        if(activity.orderPopup != null && activity.orderPopup.isShowing())
        {
            activity.orderPopup.dismiss();
        }
        // The pending row starts as the applied one, so a second-level pick without a first-level
        // tap commits the same row.
        activity.pendingCatIndex = activity.catIndex;
        activity.rangeSelection = 1;
        activity.level1Adapter.selected = activity.catIndex;
        activity.level2Adapter.selected = activity.catSubIndex;
        // Only state 2, set at the end of this method, takes this branch, which makes a second tap
        // a close.
        if(activity.popupState != 0 && 1 != activity.popupState && 3 != activity.popupState)
        {
            activity.popupState = 0;
        } else
        {
            activity.populateLevel1(1);
            // The size check guards get(catIndex), which relies on catIndex being inside
            // level1Items whenever the list is non-empty.
            if(activity.level1Items.size() > 0)
            {
                activity.populateLevel2(activity.rangeSelection, activity.level1Items.get(activity.catIndex).id);
                activity.level2List.setSelection(activity.catSubIndex);
            }
            activity.coverLayout.setVisibility(View.VISIBLE);
            activity.rangePopup.showAsDropDown(view);
            activity.spCategory.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
            activity.popupState = 2;
        }
    }
}
