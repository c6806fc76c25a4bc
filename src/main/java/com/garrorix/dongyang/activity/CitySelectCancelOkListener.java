/*
 * Dialog click handler that dismisses the dialog it is passed, whichever button index arrives.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class CitySelectCancelOkListener implements DialogInterface.OnClickListener {
	final DialogCancelClickListener listener;

	CitySelectCancelOkListener(
			final DialogCancelClickListener dialogcancelclicklistener) {
		this.listener = dialogcancelclicklistener;

	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}
}
