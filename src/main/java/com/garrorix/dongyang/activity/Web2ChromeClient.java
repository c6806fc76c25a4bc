package com.garrorix.dongyang.activity;

import android.view.View;
import android.view.animation.Animation;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garrorix.zkxlib.Session;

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
	 * Only the pages of the app's own server (Session.serviceUrl) get geolocation, and false means
	 * the grant is not remembered.
	 */
	@Override
	public final void onGeolocationPermissionsShowPrompt(
			String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);  
		callback.invoke(origin, Session.serviceUrl.startsWith(origin.endsWith("/") ? origin : origin + "/"), false);  
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		// Below 100 the bar is shown and updated; 100 plays the exit animation and hides it.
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
