/*
 * Back button handler for the capture screen: it sets the shared NWView.needMessageSend flag, then
 * finishes the activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.NWKit.com.nwkit.NWView;

final class CaptureBackListener implements View.OnClickListener {
	final CaptureActivity activity;

	CaptureBackListener(final CaptureActivity captureActivity) {
		this.activity = captureActivity;

	}

	public final void onClick(View v) {
		NWView.needMessageSend = true;
		activity.finish();
	}
}
