package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens screen 16 with no extras, unlike case 4 of FindItemClickListener, which passes mode 2.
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
		AppNavigator.INSTANCE.startActivityByIndex(16, null);
	}
}
