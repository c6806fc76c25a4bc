/*
 * Passes the chosen row index straight to setGender, so 0, 1 and 2 follow the label order in
 * GenderDialogClickListener, and then closes the dialog.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class GenderChoiceListener implements DialogInterface.OnClickListener {
	final GenderDialogClickListener owner;
	GenderChoiceListener(GenderDialogClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.setGender(which);
		dialog.dismiss();
	}
	
}
