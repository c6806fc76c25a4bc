/*
 * Loads every link in the same WebView and returns true, so links are not handed to another app.
 */
package com.garrorix.dongyang.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideClient extends WebViewClient {
	final MerDetileActivity activity;

	UrlOverrideClient(MerDetileActivity merDetileActivity) {
		this.activity = merDetileActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
