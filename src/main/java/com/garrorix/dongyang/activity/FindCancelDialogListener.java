/*
 * Dismisses the dialog for any button. Neither the which value nor the stored cancel listener is
 * read.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class FindCancelDialogListener implements DialogInterface.OnClickListener {
	final FindCancelListener cancelListener;
	FindCancelDialogListener(FindCancelListener listener){
		cancelListener = listener;
	}
	public final void onClick(DialogInterface dialog, int which) {				
		dialog.dismiss();
	}
}
