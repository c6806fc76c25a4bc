/*
 * Dismisses the grab screen's dialog on any button click and does nothing else.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class GrabDialogDismissListener
				implements android.content.DialogInterface.OnClickListener
{
	final GrabActivity activity; 

	GrabDialogDismissListener(GrabActivity grabactivity)
	{
		activity = grabactivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
