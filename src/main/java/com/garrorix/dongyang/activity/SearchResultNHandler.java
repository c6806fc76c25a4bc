/*
 * Main-thread message handler that applies popup picks for the N search result screen, with the
 * row index in arg1. Message 4096 reports a first-level row, 4098 a second-level row and 4099 an
 * order row. rangeSelection (1 for spCategory, 2 for spRange) says which filter the level rows
 * serve. Only 4098 and 4099 change the applied values, close their popup and call refresh.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;


final class SearchResultNHandler extends Handler
{
    final SearchResultNActivity activity;
    
    SearchResultNHandler(SearchResultNActivity activity)
    {
        this.activity = activity;
    }
    
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
            default:
                break;
            
            case 4096:
                activity.level1Adapter.notifyDataSetChanged();
                // Selection is cleared and restored only when the tapped row equals the applied
                // one. Example: applied catIndex 1, catSubIndex 3; tapping row 1 highlights 3,
                // while tapping row 4 highlights nothing and scrolls to 0.
                activity.level2Adapter.selected = -1;
                activity.populateLevel2(activity.rangeSelection, activity.level1Items.get(message.arg1).id);
                if(1 == activity.rangeSelection)
                {
                    // Held as pending until a second-level pick commits it in case 4098.
                    activity.pendingCatIndex = message.arg1;
                    if(activity.pendingCatIndex == activity.catIndex)
                    {
                        activity.level2Adapter.selected = activity.catSubIndex;
                        activity.level2List.setSelection(activity.catSubIndex);
                    } else
                    {
                        activity.level2List.setSelection(0);
                    }
                } else
                if(2 == activity.rangeSelection)
                {
                    activity.orderSelection = message.arg1;
                    if(activity.orderSelection == activity.areaIndex)
                    {
                        activity.level2Adapter.selected = activity.areaSubIndex;
                        activity.level2List.setSelection(activity.areaSubIndex);
                    } else
                    {
                        activity.level2List.setSelection(0);
                    }
                }
                break;
            
            case 4098:
                activity.level2Adapter.notifyDataSetChanged();
                if(1 == activity.rangeSelection)
                {
                    // The id is read from level2Items, filled by populateLevel2 for the pending
                    // first-level row.
                    activity.catId = activity.level2Items.get(message.arg1).id;
                } else
                if(2 == activity.rangeSelection)
                {
                    activity.areaId = activity.level2Items.get(message.arg1).id;
                }
                if(1 == activity.rangeSelection)
                {
                    activity.catSubIndex = message.arg1;
                    // Commits the pending first-level row with the sub-row, so reopening shows
                    // this pick.
                    activity.catIndex = activity.pendingCatIndex;
                    ((TextView) activity.spCategory.getChildAt(0)).setText(activity.level2Items.get(message.arg1).name);
                } else
                if(2 == activity.rangeSelection)
                {
                    activity.areaSubIndex = message.arg1;
                    activity.areaIndex = activity.orderSelection;
                    ((TextView) activity.spRange.getChildAt(0)).setText(activity.level2Items.get(message.arg1).name);
                }
                if(activity.rangePopup != null && activity.rangePopup.isShowing())
                {
                    // Clearing popupState before dismiss lets the next tab tap open a popup
                    // instead of being taken as a repeat tap.
                    activity.popupState = 0;
                    activity.rangePopup.dismiss();
                }
                activity.refresh();
                break;
            
            case 4099:
                // arg1 indexes orderValues and sortLabels in parallel, so both arrays must keep
                // the same order and length.
                activity.orderType = activity.orderValues[message.arg1];
                ((TextView) activity.spOrder.getChildAt(0)).setText(activity.sortLabels[message.arg1]);
                if(activity.orderPopup != null && activity.orderPopup.isShowing())
                {
                    activity.popupState = 0;
                    activity.orderPopup.dismiss();
                }
                activity.refresh();
                break;
        }
    }
}
