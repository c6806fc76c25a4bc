/*
 * Click handler for the rangeTab filter. It closes both popups, sets rangeIndex to 2 and primes
 * both level adapters with the applied area row and sub-row. It then either opens the level popup
 * under the tab with popupIndex 1 or, on a repeat tap, only clears popupIndex.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class SearchResultSecondFilterListener implements View.OnClickListener
{
    final SearchResultActivity activity;
    
    SearchResultSecondFilterListener(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(View view)
    {
        if(activity.levelPopup != null && activity.levelPopup.isShowing())
        {
            activity.levelPopup.dismiss();
        }
        if(activity.orderPopup != null && activity.orderPopup.isShowing())
        {
            activity.orderPopup.dismiss();
        }
        activity.rangeIndex = 2;
        // The pending row starts as the applied one, so a direct second-level pick applies it.
        activity.orderIndex = activity.selectedAreaIndex;
        activity.level1Adapter.selected = activity.selectedAreaIndex;
        activity.level2Adapter.selected = activity.areaSelection;
        // Values 0, 2 and 3 open the popup. 1 is the value set below, so a second tap lands in the
        // else branch, after the dismiss above has already closed it, and acts as a close.
        if(activity.popupIndex == 0 || 2 == activity.popupIndex || 3 == activity.popupIndex)
        {
            activity.loadLevel1(2);
            // The size check guards get(selectedAreaIndex), which relies on that index being
            // inside level1Items whenever the list is non-empty.
            if(activity.level1Items.size() > 0)
            {
                activity.loadLevel2(activity.rangeIndex, activity.level1Items.get(activity.selectedAreaIndex).id);
                activity.level2ListView.setSelection(activity.areaSelection);
            }
            activity.coverLayout.setVisibility(View.VISIBLE);
            activity.levelPopup.showAsDropDown(view);
            activity.rangeTab.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
            activity.popupIndex = 1;
        }
        else
        {
            activity.popupIndex = 0;
        }
    }
}
