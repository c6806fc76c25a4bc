/*
 * Opens the in-app web screen with the view's tag, which must be a String url, passed under
 * "web_url". The stored task is not used.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class WebUrlClickListener implements View.OnClickListener {
	final MoreActivity.ToolLoadTask task;
	WebUrlClickListener(MoreActivity.ToolLoadTask task){
		this.task = task;
	}
	@Override
	public void onClick(View v) {
		String strUrl = (String) v.getTag();
		Bundle args = new Bundle();
		args.putString("web_url", strUrl);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEBACTIVITY, args);
	}

}
