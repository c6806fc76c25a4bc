/*
 * Closes both dropdown popups and sets menuState to 0, so the next spinner tap opens its popup
 * instead of toggling it closed.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class GrouponDropdownResetListener
				implements View.OnClickListener
{
	final GrouponActivity activity; 

	GrouponDropdownResetListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.menuState = 0;
		activity.levelPopup.dismiss();
		activity.orderPopup.dismiss();
	}
}
