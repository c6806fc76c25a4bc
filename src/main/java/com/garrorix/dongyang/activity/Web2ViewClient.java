/*
 * Handles link navigation in Web2Activity: a URL ending in one of the listed audio or video
 * extensions goes to an external app through an ACTION_VIEW intent, and any other URL loads in the
 * same web view.
 */
package com.garrorix.dongyang.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class Web2ViewClient extends WebViewClient {
	final Web2Activity activity;
	Web2ViewClient(Web2Activity parent) {
		this.activity = parent;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The match is case-sensitive, so a URL ending in ".MP4" loads in the web view.
		if(url.endsWith(".mp4")||url.endsWith(".mp3")||url.endsWith(".avi")||url.endsWith(".flv")||
				url.endsWith(".swf")||url.endsWith(".wav")||url.endsWith(".mov")||url.endsWith(".wmv")){
			//关键是这里，下面的事情交给第三方软件了。  
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			view.getContext().startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView the URL was handled here.
		return true;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
	}
}
