/*
 * Starts the next page load when the footer is clicked. The footer shows progress, loading and
 * loadMode 3 are set, and a new MerchantLoadTask requests from nextStart. It makes none of the
 * footerState or loading checks that LoadMoreScrollListener makes.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class LoadMoreClickListener implements View.OnClickListener {
	final MerMenuActivity.MerchantLoadTask loadTask;

	LoadMoreClickListener(MerMenuActivity.MerchantLoadTask loadTask) {
		this.loadTask = loadTask;
	}

	@Override
	public void onClick(View v) {
		loadTask.activity.footerState = 2;
		loadTask.activity.footerText.setText(R.string.load_more);
		loadTask.activity.footerProgress.setVisibility(View.VISIBLE);
		loadTask.activity.loading = true;
		loadTask.activity.loadMode = 3;
		loadTask.activity.new MerchantLoadTask(loadTask.activity)
				.execute(loadTask.activity.nextStart);
	}
}
