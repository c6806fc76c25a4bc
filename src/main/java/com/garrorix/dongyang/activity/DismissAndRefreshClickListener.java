/*
 * The dialog is dismissed before MoreActivity.logout runs with the stored activity. The button
 * index passed in is ignored.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog and logs the user out.
 */
final class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;
	DismissAndRefreshClickListener(MoreActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MoreActivity.logout(activity);
	}

}
