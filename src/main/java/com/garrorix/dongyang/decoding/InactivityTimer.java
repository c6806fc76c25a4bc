package com.garrorix.dongyang.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * Closes the scanner screen after five minutes without a scan; onActivity starts the five minutes
 * again, shutdown stops the timer.
 */
public final class InactivityTimer implements Runnable {

	/**
	 * 5 × 60 × 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler();

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		// Removing first keeps one pending finish, so each call restarts the full five minutes.
		handler.removeCallbacks(this);
		handler.postDelayed(this, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		activity.finish();
	}
}
