/*
 * Closes the activity's dialog on a view click by passing it to a cancel dialog listener with
 * BUTTON_NEGATIVE.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class FindCancelListener implements View.OnClickListener {
	final FindActivity findActivity;
	FindCancelListener(FindActivity activity){
		findActivity = activity;
	}
	public final void onClick(View v) {
		new FindCancelDialogListener(this).onClick(findActivity.dialog, DialogInterface.BUTTON_NEGATIVE);
	}
};
