/*
 * Back button for Web2Activity: steps back through the web view's history when it can, and
 * finishes the activity when it cannot or when there is no web view.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class Web2BackClickListener implements View.OnClickListener {
	final Web2Activity activity;
	Web2BackClickListener(Web2Activity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
