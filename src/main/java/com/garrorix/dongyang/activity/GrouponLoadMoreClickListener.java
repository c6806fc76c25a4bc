package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

/**
 * Footer tap that requests the next page, setting the same state as the scroll-triggered load.
 */
final class GrouponLoadMoreClickListener
				implements View.OnClickListener
{
	final GrouponActivity.LoadGrouponTask loadTask;

	GrouponLoadMoreClickListener(GrouponActivity.LoadGrouponTask loadgroupontask)
	{
		loadTask = loadgroupontask;
	}

	@Override
	public final void onClick(View view)
	{
		// footerState 2 and loading true stop a second request until this one ends.
		loadTask.activity.footerState = 2;
		loadTask.activity.footerMoreText.setText(R.string.load_more);
		loadTask.activity.footerProgress.setVisibility(View.VISIBLE);
		loadTask.activity.loading = true;
		loadTask.activity.loadMode = 3;
		(loadTask.activity.new LoadGrouponTask(loadTask.activity)).execute(new Integer[] {
			Integer.valueOf(loadTask.activity.pageIndex)
		});
	}
}
