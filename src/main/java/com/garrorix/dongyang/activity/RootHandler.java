/*
 * Message handler for the root activity's update flow. It can show the progress area and start the
 * download, update the percentage, hide and reset the progress, or move to the next screen.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RootHandler extends Handler {
	final RootActivity activity;

	RootHandler(RootActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// RootUpdateCancelListener sends this code with arg1 set to 0, so the cancel path both
		// resets the progress and navigates on.
		case 4656:
			activity.updateLayout.setVisibility(View.GONE);
			activity.updateInfo.setText("0%");
			activity.progressBar.setProgress(0);
			// arg1 -1 resets the progress display without moving on to the next screen.
			if (msg.arg1 != -1)
				activity.navigateNext();
			break;

		case 4657:
			activity.navigateNext();
			break;

		case 4661:
			activity.updateLayout
					.setVisibility(View.VISIBLE);
			activity.new DownloadThread().start();
			break;

		// arg1 carries the percentage. For example, 42 shows "42%" and moves the bar to 42.
		case 4662:
			int i = msg.arg1;
			activity.updateInfo.setText(i + "%");
			activity.progressBar.setProgress(i);
			break;
		}
		// Every code, handled or not, is also passed to the base Handler, whose handleMessage does
		// nothing by default.
		super.handleMessage(msg);
	}
}
