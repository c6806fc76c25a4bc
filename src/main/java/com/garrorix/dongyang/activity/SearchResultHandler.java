/*
 * Main-thread message handler that applies picks made in the search result popups, with the tapped
 * row index in arg1. Message 4096 reports a first-level row, 4098 a second-level row and 4099 an
 * order row. rangeIndex, set by the tab listeners, says whether level rows belong to the category
 * tab (1) or the rangeTab (2). Only 4098 and 4099 change the applied filter, close their popup and
 * call reload.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;


final class SearchResultHandler extends Handler
{
    final SearchResultActivity activity;
    
    SearchResultHandler(SearchResultActivity activity)
    {
        this.activity = activity;
    }
    
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
            case 4096:
                activity.level1Adapter.notifyDataSetChanged();
                // Selection is cleared first and restored only when the tapped first-level row is
                // the one already applied. Example: applied row 2 with sub-row 5; tapping row 2
                // highlights 5, while tapping row 0 highlights nothing and scrolls to the top.
                activity.level2Adapter.selected = -1;
                activity.loadLevel2(activity.rangeIndex, activity.level1Items.get(msg.arg1).id);
                if(1 == activity.rangeIndex)
                {
                    // sortIndex holds the pending category row until a second-level pick commits
                    // it.
                    activity.sortIndex = msg.arg1;
                    if(activity.sortIndex == activity.selectedCategoryIndex)
                    {
                        activity.level2Adapter.selected = activity.categorySelection;
                        activity.level2ListView.setSelection(activity.categorySelection);
                    }
                    else
                    {
                        activity.level2ListView.setSelection(0);
                    }
                }
                else if(2 == activity.rangeIndex)
                {
                    activity.orderIndex = msg.arg1;
                    if(activity.orderIndex == activity.selectedAreaIndex)
                    {
                        activity.level2Adapter.selected = activity.areaSelection;
                        activity.level2ListView.setSelection(activity.areaSelection);
                    }
                    else
                    {
                        activity.level2ListView.setSelection(0);
                    }
                }
                break;
            case 4098:
                activity.level2Adapter.notifyDataSetChanged();
                if(1 == activity.rangeIndex)
                {
                    // The id is read from level2Items, which loadLevel2 filled for the pending
                    // first-level row.
                    activity.categoryId = activity.level2Items.get(msg.arg1).id;
                }
                else if(2 == activity.rangeIndex)
                {
                    activity.areaId = activity.level2Items.get(msg.arg1).id;
                }
                if(1 == activity.rangeIndex)
                {
                    activity.categorySelection = msg.arg1;
                    // Commits the pending first-level row together with the sub-row, so reopening
                    // the popup shows this pick.
                    activity.selectedCategoryIndex = activity.sortIndex;
                    ((TextView) activity.categoryTab.getChildAt(0)).setText(activity.level2Items.get(msg.arg1).name);
                }
                else if(2 == activity.rangeIndex)
                {
                    activity.areaSelection = msg.arg1;
                    activity.selectedAreaIndex = activity.orderIndex;
                    ((TextView) activity.rangeTab.getChildAt(0)).setText(activity.level2Items.get(msg.arg1).name);
                }
                if(activity.levelPopup != null && activity.levelPopup.isShowing())
                {
                    // popupIndex is reset before dismiss, so the next tab tap opens the popup
                    // instead of being taken as a repeat tap.
                    activity.popupIndex = 0;
                    activity.levelPopup.dismiss();
                }
                activity.reload();
                break;
            // arg1 indexes orderCodes and orderNames in parallel, so both arrays must keep the same
            // order and length.
            case 4099:
                // A row index beyond either array throws here.
                activity.sortType = activity.orderCodes[msg.arg1];
                ((TextView) activity.orderTab.getChildAt(0)).setText(activity.orderNames[msg.arg1]);
                if(activity.orderPopup != null && activity.orderPopup.isShowing())
                {
                    activity.popupIndex = 0;
                    activity.orderPopup.dismiss();
                }
                activity.reload();
                break;
            default:
                break;
        }
    }
}
