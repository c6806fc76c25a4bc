package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

/**
 * Toggles the area dropdown (menuState 1), closing any other open popup first.
 */
final class GrouponFirstDropdownClickListener
				implements View.OnClickListener
{
	final GrouponActivity activity; 

	GrouponFirstDropdownClickListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onClick(View view)
	{
		if(activity.levelPopup != null && activity.levelPopup.isShowing())
			activity.levelPopup.dismiss();
		if(activity.orderPopup != null && activity.orderPopup.isShowing())
			activity.orderPopup.dismiss();
		// editedDimension 2 tells the shared level popup and message handler that area is being
		// edited.
		activity.editedDimension = 2;
		// The pending parent starts as the committed one, so a direct child pick commits it.
		activity.pendingAreaPos = activity.areaSelectedPos;
		// The adapters are restored to the last committed area selection before filling.
		activity.level1Adapter.selected = activity.areaSelectedPos;
		activity.level2Adapter.selected = activity.areaScrollPos;
		// When the area menu is already open (state 1) the tap only resets the state to 0.
		if(activity.menuState == 0 || 2 == activity.menuState || 3 == activity.menuState)
		{
			activity.fillLevel1(2);
			// An empty level-1 list skips the level-2 fill, avoiding an index out of range.
			if(activity.level1Items.size() > 0)
			{
				activity.fillLevel2(activity.editedDimension, activity.level1Items.get(activity.areaSelectedPos).id);
				activity.level2List.setSelection(activity.areaScrollPos);
			}
			activity.coverLayout.setVisibility(View.VISIBLE);
			activity.levelPopup.showAsDropDown(view);
			activity.rangeSpinner.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
			activity.menuState = 1;
		} else
		{
			activity.menuState = 0;
		}
	}
}
