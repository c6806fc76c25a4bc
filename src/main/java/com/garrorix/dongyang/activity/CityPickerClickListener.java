/*
 * Handles a view click by passing the find screen's dialog to a new CityConfirmClickListener as a
 * positive-button press, which commits the selected city.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class CityPickerClickListener
				implements View.OnClickListener
{
	final FindActivity activity; 

	CityPickerClickListener(FindActivity findactivity)
	{
		activity = findactivity;
	}

	@Override
	public final void onClick(View view)
	{
		(new CityConfirmClickListener(this)).onClick(activity.dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
