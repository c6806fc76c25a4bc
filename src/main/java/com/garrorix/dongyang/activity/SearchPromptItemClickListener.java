/*
 * A tap on a row opens search results with that row's name as the key. With an empty keyword the
 * rows are history entries, and a tap beyond the end of the history list does nothing.
 */
package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.db.LocalDatabase;

final class SearchPromptItemClickListener implements AdapterView.OnItemClickListener {
	final SearchPromptActivity activity;

	SearchPromptItemClickListener(SearchPromptActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		if ("".equals(activity.keyword)) {
			// Positions at or past historyItems.size() are ignored. For example, with 3 history
			// items, a tap on position 3 opens nothing.
			if (position < activity.historyItems.size()) {
				Bundle bundle = new Bundle();
				bundle.putString("key",
						activity.historyItems.get(position).name);
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT,
						bundle);
			}
			return;
		}
		// With a keyword present, the chosen suggestion is saved for the current city before its
		// results open. Taps on history entries are not saved again.
		LocalDatabase.saveSearchKeyword(activity,
				activity.suggestItems.get(position),
				AppNavigator.INSTANCE.getUser().cityID);
		Bundle bundle = new Bundle();
		bundle.putString("key",
				activity.suggestItems.get(position).name);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT,
				bundle);
	}
}
