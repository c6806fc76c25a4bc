/*
 * Chrome client for Web2Activity that asks the user, in a dialog that cannot be cancelled, before
 * granting a page's location request. It also drives a progress bar from page load progress.
 */
package com.garrorix.dongyang.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class Web2ChromeClient extends WebChromeClient {
	final Web2Activity activity;
	private final ProgressBar progressBar;
	private final Animation animation;
	
	Web2ChromeClient(Web2Activity parent, ProgressBar progressBar, Animation animation) {
		this.activity = parent;
		this.progressBar = progressBar;
		this.animation = animation;
	}
	
	/**
	 * A page gets geolocation only when the user allows it, and the answer is not remembered.
	 */
	@Override
	public final void onGeolocationPermissionsShowPrompt(
			String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);  
		// One GeolocationPromptListener serves both buttons and is given the origin and callback
		// it needs to answer the page.
		GeolocationPromptListener answer = new GeolocationPromptListener(origin, callback);
		new AlertDialog.Builder(activity).setTitle("提示").setMessage(origin + " 请求获取您的位置")
				.setPositiveButton("允许", answer).setNegativeButton("拒绝", answer).setCancelable(false).show();
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Below 100 the bar is made visible if it was gone and set to the value; at 100 it is
		// filled, animated and hidden.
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
