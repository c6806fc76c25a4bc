/*
 * Does nothing when any dialog button is clicked; it only holds a reference to an
 * AboutUpdateListener.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class NoOpDialogListener
				implements android.content.DialogInterface.OnClickListener
{
	final AboutUpdateListener owner;

	NoOpDialogListener(AboutUpdateListener aboutupdatelistener)
	{
		owner = aboutupdatelistener;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{}
}
