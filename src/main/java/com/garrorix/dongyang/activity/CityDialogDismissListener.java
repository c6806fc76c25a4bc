/*
 * Dismisses whichever dialog reports the click, whatever the button; CityCancelClickListener calls
 * it directly with the find screen's dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class CityDialogDismissListener
				implements android.content.DialogInterface.OnClickListener
{
	final CityCancelClickListener owner;

	CityDialogDismissListener(CityCancelClickListener citycancelclicklistener)
	{
		owner = citycancelclicklistener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
