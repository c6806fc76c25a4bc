/*
 * Dialog click handler that exits the whole app through AppNavigator, whichever button index it
 * gets, without dismissing the dialog first.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;

final class CitySelectPromptOkListener implements DialogInterface.OnClickListener {
	final DialogSureClickListener listener;

	CitySelectPromptOkListener(final DialogSureClickListener dialogsureclicklistener) {
		this.listener = dialogsureclicklistener;

	}

	public final void onClick(DialogInterface dialog, int which) {
		AppNavigator.INSTANCE.exitApp();
	}
}
