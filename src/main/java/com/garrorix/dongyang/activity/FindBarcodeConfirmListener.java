/*
 * Handles clicks on the barcode confirm control by calling a dialog listener with the activity's
 * dialog and BUTTON_POSITIVE. Both the view and dialog paths therefore open the code and dismiss.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;
import android.view.View;

final class FindBarcodeConfirmListener implements View.OnClickListener {
	final FindActivity findActivity;
	private final String barcode;
	FindBarcodeConfirmListener(FindActivity activity, String code){
		findActivity = activity;
		barcode = code;
	}
	public final void onClick(View v) {
		new FindBarcodeDialogListener(this, barcode).onClick(findActivity.dialog, DialogInterface.BUTTON_POSITIVE);
	}
};
