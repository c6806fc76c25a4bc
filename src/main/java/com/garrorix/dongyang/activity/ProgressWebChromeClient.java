/*
 * Drives a progress bar from page load progress: below 100 the bar is made visible and updated,
 * and at 100 it is filled, animated and hidden.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class ProgressWebChromeClient extends WebChromeClient {
	final MerDetileActivity activity;
	private final Animation animation;
	private final ProgressBar progressBar;

	ProgressWebChromeClient(MerDetileActivity merDetileActivity,
			ProgressBar progressBar, Animation animation) {
		this.activity = merDetileActivity;
		this.progressBar = progressBar;
		this.animation = animation;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress < 100) {
			// The visibility check lets later progress events show the bar again after an earlier
			// page finished and hid it.
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		} else {
			progressBar.setProgress(100);
			progressBar.startAnimation(animation);
			progressBar.setVisibility(View.GONE);
		}
	}
}
