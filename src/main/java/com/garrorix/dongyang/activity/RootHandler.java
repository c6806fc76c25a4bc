package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Drives the update UI: reset or cancel, continue, start download and progress ticks.
 */
final class RootHandler extends Handler {
	final RootActivity activity;

	RootHandler(RootActivity paramActivity) {
		activity = paramActivity;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 4656:
			activity.updateLayout.setVisibility(View.GONE);
			activity.updateInfo.setText("0%");
			activity.progressBar.setProgress(0);
			// arg1 -1 resets the progress display without moving on to the next screen.
			if (paramMessage.arg1 != -1)
				activity.navigateNext();
			break;

		case 4657:
			activity.navigateNext();
			break;

		case 4661:
			activity.updateLayout
					.setVisibility(View.VISIBLE);
			// The download runs on its own thread; progress comes back as 4662 messages.
			activity.new DownloadThread().start();
			break;

		case 4662:
			int i = paramMessage.arg1;
			// arg1 carries the percent value, 0 to 100, shown as text and on the bar.
			activity.updateInfo.setText(i + "%");
			activity.progressBar.setProgress(i);
			break;
		}
		super.handleMessage(paramMessage);
	}
}
