package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Category click: highlights the chosen category, clears the item selection and loads its
 * subcategories.
 */
final class Search2LevelCategoryListener implements AdapterView.OnItemClickListener {
	final Search2LevelActivity activity;

	Search2LevelCategoryListener(Search2LevelActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		activity.level1Adapter.selectedIndex = paramInt;
		// -1 clears the item highlight, because the items list is about to be replaced.
		activity.level2Adapter.selectedIndex = -1;
		activity.level1Adapter.notifyDataSetChanged();
		activity.populateLevel2(activity.level1Items.get(paramInt).id);
	}
}
