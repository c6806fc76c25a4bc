/*
 * Single-method callback that is handed a View when it is invoked.
 */
package com.garrorix.dongyang.callback;

import android.view.View;

public interface ViewClickListener {
	void onViewClick(View v);
}
