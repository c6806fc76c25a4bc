/*
 * Click handler for the spRange tab. It closes both popups, stages the applied area row as pending
 * and primes both level adapters. It then either opens the range popup under the tab with
 * popupState 1 or, on a repeat tap, only clears popupState.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class SearchResultNSecondFilterListener implements View.OnClickListener
{
    final SearchResultNActivity activity;
    
    SearchResultNSecondFilterListener(SearchResultNActivity activity)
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
        activity.orderSelection = activity.areaIndex;
        activity.rangeSelection = 2;
        activity.level1Adapter.selected = activity.areaIndex;
        activity.level2Adapter.selected = activity.areaSubIndex;
        // Only state 1, set at the end of this method, takes this branch, which makes a second tap
        // a close.
        if(activity.popupState != 0 && 2 != activity.popupState && 3 != activity.popupState)
        {
            activity.popupState = 0;
        } else
        {
            activity.populateLevel1(2);
            // The size check guards get(areaIndex), which relies on areaIndex being inside
            // level1Items whenever the list is non-empty.
            if(activity.level1Items.size() > 0)
            {
                activity.populateLevel2(activity.rangeSelection, activity.level1Items.get(activity.areaIndex).id);
                activity.level2List.setSelection(activity.areaSubIndex);
            }
            activity.coverLayout.setVisibility(View.VISIBLE);
            activity.rangePopup.showAsDropDown(view);
            activity.spRange.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
            activity.popupState = 1;
        }
    }
}
