/*
 * Click handler for the category tab. It closes any open popup, sets rangeIndex to 1 and primes
 * both level adapters with the applied category row and sub-row. It then either opens the level
 * popup under the tab or, on a repeat tap, only clears popupIndex.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class SearchResultFirstFilterListener implements View.OnClickListener
{
    final SearchResultActivity activity;
    
    SearchResultFirstFilterListener(SearchResultActivity activity)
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
        activity.rangeIndex = 1;
        // The pending row starts as the applied one, so a direct second-level pick applies it.
        activity.sortIndex = activity.selectedCategoryIndex;
        activity.level1Adapter.selected = activity.selectedCategoryIndex;
        activity.level2Adapter.selected = activity.categorySelection;
        // Values 0, 1 and 3 open the popup. 2 is the value set below, so a second tap lands in the
        // else branch, after the dismiss above has already closed it, and acts as a close.
        if(activity.popupIndex == 0 || 1 == activity.popupIndex || 3 == activity.popupIndex)
        {
            activity.loadLevel1(1);
            // The size check guards get(selectedCategoryIndex), which relies on that index being
            // inside level1Items whenever the list is non-empty.
            if(activity.level1Items.size() > 0)
            {
                activity.loadLevel2(activity.rangeIndex, activity.level1Items.get(activity.selectedCategoryIndex).id);
                activity.level2ListView.setSelection(activity.categorySelection);
            }
            activity.coverLayout.setVisibility(View.VISIBLE);
            // This popup is shared with the rangeTab filter, so popupIndex 2 is what tells the two
            // uses apart.
            activity.levelPopup.showAsDropDown(view);
            activity.categoryTab.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
            activity.popupIndex = 2;
        }
        else
        {
            activity.popupIndex = 0;
        }
    }
}
