/*
 * Dialog handler that dismisses the dialog and then removes managed dialog 4674 from the menu
 * activity, so that dialog is built again when next shown.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class MenuDialogDismissListener implements DialogInterface.OnClickListener {

	final MenuListActivity menuListActivity;

	MenuDialogDismissListener(MenuListActivity menuListActivity) {
		this.menuListActivity = menuListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();

		menuListActivity.removeDialog(4674);
	}

}
