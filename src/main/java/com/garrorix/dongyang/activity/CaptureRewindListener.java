/*
 * When playback completes, seeks the player back to zero so the next start plays from the
 * beginning.
 */
package com.garrorix.dongyang.activity;

import android.media.MediaPlayer;

final class CaptureRewindListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	CaptureRewindListener(final CaptureActivity captureActivity) {
		this.activity = captureActivity;

	}

	public final void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
	}
}
