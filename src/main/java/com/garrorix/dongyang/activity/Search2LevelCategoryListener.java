/*
 * Selecting a first-level category highlights it, clears any second-level highlight, and fills the
 * second-level list with that category's children, looked up by the category's id.
 */
package com.garrorix.dongyang.activity;

import android.view.View;
import android.widget.AdapterView;

final class Search2LevelCategoryListener implements AdapterView.OnItemClickListener {
	final Search2LevelActivity activity;

	Search2LevelCategoryListener(Search2LevelActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		activity.level1Adapter.selectedIndex = position;
		// Setting -1 means no second-level row stays highlighted after the list is refilled.
		activity.level2Adapter.selectedIndex = -1;
		activity.level1Adapter.notifyDataSetChanged();
		activity.populateLevel2(activity.level1Items.get(position).id);
	}
}
