/*
 * Applies picks from the groupon screen's popups, keyed by message.what, with the picked row in
 * arg1. Code 4096 is a level-one row: it refills level two for that parent and records it as
 * pending. Code 4098 is a level-two row: for the category (1) or area (2) dimension in
 * editedDimension, it commits the filter id, the scroll row and the pending parent, labels that
 * spinner, closes the popup and reloads from the first page. Code 4099 sets the sort order from
 * orderValues and reloads the same way.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;


final class GrouponMessageHandler extends Handler
{
	final GrouponActivity activity; 

	GrouponMessageHandler(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		super.handleMessage(message);
		switch(message.what) {

		default:
			return;

		case 4096: 
			activity.level1Adapter.notifyDataSetChanged();
			activity.level2Adapter.selected = -1;
			// Level two is refilled and its highlight cleared before the branch. When the picked
			// parent is the committed one, the old child row is highlighted and scrolled to again;
			// otherwise the list jumps to the top.
			activity.fillLevel2(activity.editedDimension, activity.level1Items.get(message.arg1).id);
			if(1 == activity.editedDimension)
			{
				activity.pendingCategoryPos = message.arg1;
				if(activity.pendingCategoryPos == activity.categorySelectedPos)
				{
					activity.level2Adapter.selected = activity.categoryScrollPos;
					activity.level2List.setSelection(activity.categoryScrollPos);
				} else
				{
					activity.level2List.setSelection(0);
				}
			} else
			if(2 == activity.editedDimension)
			{
				activity.pendingAreaPos = message.arg1;
				if(activity.pendingAreaPos == activity.areaSelectedPos)
				{
					activity.level2Adapter.selected = activity.areaScrollPos;
					activity.level2List.setSelection(activity.areaScrollPos);
				} else
				{
					activity.level2List.setSelection(0);
				}
			}
			break;

		case 4098: 
			activity.level2Adapter.notifyDataSetChanged();
			if(1 == activity.editedDimension)
				activity.categoryId = activity.level2Items.get(message.arg1).id;
			else
			if(2 == activity.editedDimension)
				activity.areaId = activity.level2Items.get(message.arg1).id;
			// Only here does the pending parent become the committed one, so browsing parents
			// without picking a child leaves the filter as it was.
			if(1 == activity.editedDimension)
			{
				activity.categoryScrollPos = message.arg1;
				activity.categorySelectedPos = activity.pendingCategoryPos;
				((TextView)activity.categorySpinner.getChildAt(0)).setText(activity.level2Items.get(message.arg1).name);
			} else
			if(2 == activity.editedDimension)
			{
				activity.areaScrollPos = message.arg1;
				activity.areaSelectedPos = activity.pendingAreaPos;
				((TextView)activity.rangeSpinner.getChildAt(0)).setText(activity.level2Items.get(message.arg1).name);
			}
			if(activity.levelPopup != null && activity.levelPopup.isShowing())
			{
				activity.menuState = 0;
				activity.levelPopup.dismiss();
			}
			activity.loadFirstPage();
			break;

		case 4099: 
			activity.orderType = activity.orderValues[message.arg1];
			((TextView)activity.orderSpinner.getChildAt(0)).setText(activity.orderLabels[message.arg1]);
			if(activity.orderPopup != null && activity.orderPopup.isShowing())
			{
				activity.menuState = 0;
				activity.orderPopup.dismiss();
			}
			activity.loadFirstPage();
			break;
		}
	}
}
