/*
 * The "continue download" button of the update dialog. Its click handler is empty, so pressing it
 * only closes the dialog and leaves the download as it is.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class RootUpdateContinueListener implements
		DialogInterface.OnClickListener {
	final RootUpdateDialogListener parent;

	RootUpdateContinueListener(RootUpdateDialogListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
