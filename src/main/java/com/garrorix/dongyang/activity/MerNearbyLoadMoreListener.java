/*
 * Requests the next page by hand and sets the same flags as the scroll trigger: listState 2,
 * loading true, loadMode 3, a visible spinner, and a new LoadMoreTask started at nextStart. It
 * reaches the activity through the task it was built with.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class MerNearbyLoadMoreListener implements View.OnClickListener {
	final MerNearbyActivity.LoadMoreTask loadMoreTask;

	MerNearbyLoadMoreListener(MerNearbyActivity.LoadMoreTask loadMoreTask){
		this.loadMoreTask = loadMoreTask;
	}
	@Override
	public void onClick(View v) {
		loadMoreTask.activity.listState = 2;
		loadMoreTask.activity.footerMoreText.setText(R.string.load_more);
		loadMoreTask.activity.footerProgress.setVisibility(View.VISIBLE);
		loadMoreTask.activity.loading = true;
		loadMoreTask.activity.loadMode = 3;
		loadMoreTask.activity.new LoadMoreTask(loadMoreTask.activity).execute(new Integer[]{loadMoreTask.activity.nextStart});
	}

}
