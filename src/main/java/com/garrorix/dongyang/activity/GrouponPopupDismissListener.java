/*
 * Runs when a popup closes. It restores both the category and range spinner arrows, clears
 * editedDimension to 0 and hides the dimming cover, undoing what the dropdown listeners set when
 * they opened the level popup.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class GrouponPopupDismissListener
				implements PopupWindow.OnDismissListener
{
	final GrouponActivity activity; 

	GrouponPopupDismissListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onDismiss()
	{
		activity.categorySpinner.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
		activity.rangeSpinner.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
		activity.editedDimension = 0;
		activity.coverLayout.setVisibility(View.GONE);
	}
}
