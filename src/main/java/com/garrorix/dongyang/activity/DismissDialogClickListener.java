/*
 * Closes the dialog for any button. The click does not use the stored activity.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final MoreActivity activity;
	DismissDialogClickListener(MoreActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
