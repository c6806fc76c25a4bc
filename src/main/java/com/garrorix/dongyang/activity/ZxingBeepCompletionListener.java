package com.garrorix.dongyang.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the beep after each play so the next start plays from the beginning.
 */
final class ZxingBeepCompletionListener implements MediaPlayer.OnCompletionListener {
	final ZxingActivity activity;
	ZxingBeepCompletionListener(ZxingActivity parent) {
		this.activity = parent;
	}

	@Override
	//When the beep has finished playing, rewind to queue up another one.
	public final void onCompletion(MediaPlayer player) {
		player.seekTo(0);
	}
}
