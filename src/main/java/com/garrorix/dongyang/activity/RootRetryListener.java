/*
 * Retry button: lowers the user's isUpdate count by one, for example from 3 to 2, and runs the
 * update check again. The change is not saved here.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class RootRetryListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	RootRetryListener(RootActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		activity.user.isUpdate -= 1;
		activity.new CheckUpdateTask().execute();
	}
}
