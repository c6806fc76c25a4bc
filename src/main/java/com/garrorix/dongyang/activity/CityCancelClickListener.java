/*
 * Handles a view click by routing it to a new CityDialogDismissListener as a negative-button press
 * on the find screen's dialog, which closes it.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class CityCancelClickListener
				implements View.OnClickListener
{
	final FindActivity activity; 

	CityCancelClickListener(FindActivity findactivity)
	{
		activity = findactivity;
	}

	@Override
	public final void onClick(View view)
	{
		(new CityDialogDismissListener(this)).onClick(activity.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
