package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Retry button: lowers isUpdate by one before checking for updates again.
 */
final class RootRetryListener implements DialogInterface.OnClickListener {
	final RootActivity activity;

	RootRetryListener(RootActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		RootActivity localMyActivity = activity;
		localMyActivity.user.isUpdate -= 1;
		activity.new CheckUpdateTask().execute();
	}
}
