/*
 * Shows the three gender labels as a single-choice list with activity.gender as the checked row,
 * so gender must be 0 to 2, or -1 for none.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.View;

final class GenderDialogClickListener implements View.OnClickListener {
	final MyInfoActivity activity;
	GenderDialogClickListener(MyInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String[] sexItems = {"保密", "男", "女"};
		new AlertDialog.Builder(activity).setSingleChoiceItems(sexItems, activity.gender, new GenderChoiceListener(this)).show();
	}

}
