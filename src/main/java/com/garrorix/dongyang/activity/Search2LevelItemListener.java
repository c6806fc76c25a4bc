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

	Search2LevelItemListener(Search2LevelActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The selection is stored before navigating, and the adapter is notified afterwards, so
		// the highlight is in place when the user comes back.
		activity.level2Adapter.selectedIndex = position;
		Bundle bundle = new Bundle();
		// The same list element supplies id, pid and name, and mode comes from the activity. For
		// example, an item with id 12 and pid 3 opens results with id 12 and pid 3.
		bundle.putInt("id", activity.level2Items.get(position).id);
		bundle.putInt("pid", activity.level2Items.get(position).pid);
		bundle.putString("name", activity.level2Items.get(position).name);
		bundle.putInt("mode", activity.mode);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_FIND_MER,
				bundle);
		activity.level2Adapter.notifyDataSetChanged();
	}
}
