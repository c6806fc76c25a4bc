/*
 * Resets the order dropdown when a popup closes: it clears editedDimension to 0, hides the dimming
 * cover and restores the order spinner's plain arrow icon.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.garrorix.dongyang.R;

final class GrouponDropdownDismissListener
				implements PopupWindow.OnDismissListener
{
	final GrouponActivity activity; 

	GrouponDropdownDismissListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onDismiss()
	{
		activity.editedDimension = 0;
		activity.coverLayout.setVisibility(View.GONE);
		activity.orderSpinner.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon);
	}
}
