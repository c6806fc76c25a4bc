package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog and reloads the tool list.
 */
final class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;
	DismissAndRefreshClickListener(MoreActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.loadToolList();
	}

}
