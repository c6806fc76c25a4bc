package com.garrorix.dongyang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.db.LocalDatabase;

/**
 * Opens the search results screen for a history entry or a suggestion.
 */
final class SearchPromptItemClickListener implements AdapterView.OnItemClickListener {
	final SearchPromptActivity activity;

	SearchPromptItemClickListener(SearchPromptActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// An empty keyword means the list shows history; positions past the history size, such as
		// footer rows, are ignored.
		if ("".equals(activity.keyword)) {
			if (paramInt < activity.historyItems.size()) {
				Bundle localBundle = new Bundle();
				localBundle.putString("key",
						activity.historyItems.get(paramInt).name);
				AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT,
						localBundle);
			}
			return;
		}
		// A chosen suggestion is stored as a history keyword for the current city before
		// navigating.
		LocalDatabase.saveSearchKeyword(activity,
				activity.suggestItems.get(paramInt),
				AppNavigator.INSTANCE.getUser().cityID);
		Bundle localBundle = new Bundle();
		localBundle.putString("key",
				activity.suggestItems.get(paramInt).name);
		AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_SEARCH_RESULT,
				localBundle);
	}
}
