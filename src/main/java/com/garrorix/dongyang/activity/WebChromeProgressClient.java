/*
 * Drives WebActivity's progress bar from page load progress, in the same way as Web2ChromeClient's
 * progress handling but without a geolocation prompt.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class WebChromeProgressClient extends WebChromeClient {
	final WebActivity activity;
	private final ProgressBar progressBar;
	private final Animation animation;
	
	WebChromeProgressClient(WebActivity parent, ProgressBar progressBar, Animation animation) {
		this.activity = parent;
		this.progressBar = progressBar;
		this.animation = animation;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// For example, progress 40 shows the bar if it was gone and sets it to 40; progress 100
		// fills it, starts the animation and hides it.
		if (newProgress < 100) {
			if (this.progressBar.getVisibility() == View.GONE) {
				this.progressBar.setVisibility(View.VISIBLE);
			}
			this.progressBar.setProgress(newProgress);
		} else {
			this.progressBar.setProgress(100);
			this.progressBar.startAnimation(this.animation);
			this.progressBar.setVisibility(View.GONE);
		}
	}
}
