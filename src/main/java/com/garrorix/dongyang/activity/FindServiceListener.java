package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Opens screen index 13 with no extras.
 */
final class FindServiceListener implements View.OnClickListener {
	final FindActivity findActivity;
	FindServiceListener(FindActivity activity){
		findActivity = activity;
	}
	public final void onClick(View v) {
		AppNavigator.INSTANCE.startActivityByIndex(13, (Bundle) null);
	}
}
