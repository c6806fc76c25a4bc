package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.CrashApplication;
import com.garrorix.dongyang.util.AppNavigator;

import java.util.HashMap;

/**
 * Passes the hot keys to the search prompt screen through a shared static map instead of the Bundle.
 */
final class FindHotKeyListener implements View.OnClickListener {
	final FindActivity findActivity;
	FindHotKeyListener(FindActivity activity){
		findActivity = activity;
	}
	public final void onClick(View v) {		
		// The map is created lazily and may be null on first use.
		if (CrashApplication.globalMap == null) {
			CrashApplication.globalMap = new HashMap<String, Object>();
		}
		// A null is stored when hotKeys is missing, so the reader must handle null.
		CrashApplication.globalMap.put("hot_key", (findActivity.hotKeys != null) ? findActivity.hotKeys.list : null);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_PROMPT, null);
	}
}
