/*
 * Opens or toggles the shared level popup for the category dimension. It first closes any open
 * popup and primes the pending parent and both adapters' highlights from the committed category
 * rows. Unless menuState is 2, it fills level one with category rows, fills level two for the
 * committed parent scrolled to its saved row, and shows the popup with the cover and the active
 * arrow.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class GrouponSecondDropdownClickListener
				implements View.OnClickListener
{
	final GrouponActivity activity; 

	GrouponSecondDropdownClickListener(GrouponActivity grouponactivity)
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
		// editedDimension 1 marks category as the dimension in the shared level popup.
		activity.editedDimension = 1;
		// The pending parent starts as the committed one, so a direct child pick commits it.
		activity.pendingCategoryPos = activity.categorySelectedPos;
		activity.level1Adapter.selected = activity.categorySelectedPos;
		activity.level2Adapter.selected = activity.categoryScrollPos;
		if(activity.menuState == 0 || 1 == activity.menuState || 3 == activity.menuState)
		{
			activity.fillLevel1(1);
			if(activity.level1Items.size() > 0)
			{
				activity.fillLevel2(activity.editedDimension, activity.level1Items.get(activity.categorySelectedPos).id);
				activity.level2List.setSelection(activity.categoryScrollPos);
			}
			activity.coverLayout.setVisibility(View.VISIBLE);
			activity.levelPopup.showAsDropDown(view);
			activity.categorySpinner.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
			activity.menuState = 2;
		} else
		{
			// A tap while menuState is 2 only resets it to 0, because the popup was already
			// dismissed at the top.
			activity.menuState = 0;
		}
	}
}
