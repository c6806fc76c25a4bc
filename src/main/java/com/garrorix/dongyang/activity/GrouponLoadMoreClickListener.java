/*
 * Starts loading the next page when the list footer is tapped. It marks the footer as loading with
 * progress shown, sets loading and loadMode 3, then runs LoadGrouponTask for the current
 * pageIndex.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.R;

final class GrouponLoadMoreClickListener
				implements View.OnClickListener
{
	final GrouponActivity activity;

	GrouponLoadMoreClickListener(GrouponActivity grouponactivity)
	{
		activity = grouponactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.footerState = 2;
		activity.footerMoreText.setText(R.string.load_more);
		activity.footerProgress.setVisibility(View.VISIBLE);
		activity.loading = true;
		activity.loadMode = 3;
		(activity.new LoadGrouponTask(activity)).execute(new Integer[] {
			Integer.valueOf(activity.pageIndex)
		});
	}
}
