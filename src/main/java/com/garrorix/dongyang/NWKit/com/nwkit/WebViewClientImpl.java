package com.garrorix.dongyang.NWKit.com.nwkit;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

/**
 * Keeps links inside NWView and builds the bars that the #{topbar:..,bottombar:..} hash of each
 * page names. The bars read the object's ids ("id", "merID") from the hash, or else from the ids
 * the screen was opened with.
 */
final class WebViewClientImpl extends WebViewClient {
	final NWView view;

	WebViewClientImpl(NWView nwView) {
		this.view = nwView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Loading here and returning true sends every link through this WebView, so onPageStarted
		// builds the bars for it.
		webView.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
		HashMap<String, Object> params = NWView.parseParams(url);
		// When parseParams gives null, the current bars stay as they are.
		if (params != null) {
			// Ids from the hash win; the screen's own ids only fill missing keys.
			if (!params.containsKey("id")) {
				params.put("id", view.itemId);
			}
			if (!params.containsKey("merID")) {
				params.put("merID", view.merchantId);
			}
			view.applyBars(params);
		}
	}
}
