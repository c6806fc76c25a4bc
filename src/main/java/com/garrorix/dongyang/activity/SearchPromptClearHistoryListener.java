/*
 * Clears the search history. It empties the in-memory list and refreshes the list view, deletes
 * the stored keywords for the current user's city from the local database, and hides the clicked
 * button.
 */
package com.garrorix.dongyang.activity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class SearchPromptClearHistoryListener implements View.OnClickListener {
	final SearchPromptActivity activity;

	SearchPromptClearHistoryListener(SearchPromptActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.historyItems.clear();
		activity.suggestAdapter.notifyDataSetChanged();
		Context context = activity;
		int cityID = AppNavigator.INSTANCE.getUser().cityID;
		SQLiteDatabase database = context.openOrCreateDatabase("zkx4lib", 0, null);
		if (database != null) {
			// Only rows whose city_id matches the current city are deleted, so history saved under
			// other cities stays.
			database.delete("zkx_search_keyword", "city_id =?",
					new String[] { String.valueOf(cityID) });
			database.close();
		}
		v.setVisibility(View.GONE);
	}
}
