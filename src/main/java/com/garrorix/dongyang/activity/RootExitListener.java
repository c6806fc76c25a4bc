/*
 * If the update is forced, this finishes only the root activity instead of exiting the whole app;
 * otherwise it moves on to the next screen.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class RootExitListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	RootExitListener(RootActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		if (activity.forceUpdate)
			activity.finish();
		else
			activity.navigateNext();
	}
}
