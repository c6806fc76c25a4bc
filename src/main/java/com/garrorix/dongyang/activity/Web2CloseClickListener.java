/*
 * Closes Web2Activity at once, without stepping back through web history as Web2BackClickListener
 * does.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class Web2CloseClickListener implements View.OnClickListener {
	final Web2Activity activity;
	Web2CloseClickListener(Web2Activity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
