/*
 * Opens the scanned code as an external URL, then dismisses the dialog. The which argument is not
 * read, so any button gets this behaviour.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;

final class FindBarcodeDialogListener implements DialogInterface.OnClickListener {
	final FindBarcodeConfirmListener confirmListener;
	private final String barcode;
	FindBarcodeDialogListener(FindBarcodeConfirmListener listener, String code){
		confirmListener = listener;
		barcode = code;
	}
	public final void onClick(DialogInterface dialog, int which) {				
		AppNavigator.INSTANCE.openExternalUrl(barcode);
		dialog.dismiss();
	}
};
