/*
 * Toggles the sort-order popup after closing the level popup. If menuState is not 3, it binds the
 * order adapter to the popup's list and shows the popup below the tapped view with the cover and
 * the active arrow, setting menuState to 3. Otherwise it dismisses the popup and resets menuState
 * to 0.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.ListView;

import com.garrorix.dongyang.R;

final class GrouponThirdDropdownClickListener
				implements View.OnClickListener
{
	final GrouponActivity activity; 

	GrouponThirdDropdownClickListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onClick(View view)
	{
		if(activity.levelPopup != null && activity.levelPopup.isShowing())
			activity.levelPopup.dismiss();
		if(3 != activity.menuState)
		{
			ListView listview = (ListView)activity.orderPopup.getContentView().findViewById(R.id.lv_order_pop);
			listview.setAdapter(activity.orderAdapter);
			activity.coverLayout.setVisibility(View.VISIBLE);
			activity.orderPopup.showAsDropDown(view);
			activity.menuState = 3;
			activity.orderSpinner.getChildAt(1).setBackgroundResource(R.drawable.downmore_icon_c);
		} else
		{
			activity.orderPopup.dismiss();
			activity.menuState = 0;
		}
	}
}
