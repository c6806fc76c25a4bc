/*
 * Dialog button handler that only dismisses the dialog; the click never reads the stored activity
 * reference.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final MenuListActivity menuListActivity;

	DialogDismissListener(MenuListActivity menuListActivity) {
		this.menuListActivity = menuListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}

}
