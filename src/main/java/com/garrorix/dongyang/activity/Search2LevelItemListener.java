package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * Item click: opens the merchant results with the item's id, parent id, name and the current
 * mode.
 */
final class Search2LevelItemListener implements AdapterView.OnItemClickListener {
	final Search2LevelActivity activity;

	Search2LevelItemListener(Search2LevelActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		activity.level2Adapter.selectedIndex = paramInt;
		Bundle localBundle = new Bundle();
		localBundle.putInt("id", activity.level2Items.get(paramInt).id);
		localBundle.putInt("pid", activity.level2Items.get(paramInt).pid);
		localBundle.putString("name", activity.level2Items.get(paramInt).name);
		localBundle.putInt("mode", activity.mode);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_FIND_MER,
				localBundle);
		// Notified after navigating so the selection highlight shows when the user returns.
		activity.level2Adapter.notifyDataSetChanged();
	}
}
