/*
 * Calls the activity's managed showDialog with id 0, so the dialog comes from that activity's
 * onCreateDialog.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	ShowDialogClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showDialog(0);		
	}

}
