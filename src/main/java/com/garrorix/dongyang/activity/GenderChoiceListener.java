package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

/**
 * Applies the chosen gender position and closes the dialog.
 */
final class GenderChoiceListener implements DialogInterface.OnClickListener {
	final GenderDialogClickListener owner;
	GenderChoiceListener(GenderDialogClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.activity.setGender(arg1);
		arg0.dismiss();
	}
	
}
