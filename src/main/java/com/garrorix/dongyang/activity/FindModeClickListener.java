package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens the two-level search screen with no extras, unlike case 4 of FindItemClickListener, which passes mode 2.
 */
final class FindModeClickListener
				implements View.OnClickListener
{
	final FindActivity activity; 

	FindModeClickListener(FindActivity findactivity)
	{
		activity = findactivity;
	}

	@Override
	public final void onClick(View view)
	{
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_LEVEL, null);
	}
}
