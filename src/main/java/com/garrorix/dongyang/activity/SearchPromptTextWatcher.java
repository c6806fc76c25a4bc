/*
 * Watches the search box; only onTextChanged does anything. Empty or blank text shows the header
 * and the history for the user's city and updates the clear button. Any other text becomes the
 * keyword and starts a query task.
 */
package com.garrorix.dongyang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.db.LocalDatabase;

final class SearchPromptTextWatcher implements TextWatcher {
	final SearchPromptActivity activity;

	SearchPromptTextWatcher(SearchPromptActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s,
			int start, int before, int count) {
		// An empty box, or one of only spaces, reloads history for the user's city instead of
		// searching.
		if ("".equals(s.toString().trim())) {
			activity.searchHead.setVisibility(View.VISIBLE);
			activity.keyword = "";
			// historyItems is replaced with a freshly loaded list and handed to the adapter, so
			// the adapter and the item click listener read the same list.
			activity.historyItems = LocalDatabase
					.loadSearchKeywords(activity,
							AppNavigator.INSTANCE.getUser().cityID);
			activity.suggestAdapter.setItems(activity.historyItems);
			activity.suggestAdapter.notifyDataSetChanged();
			activity.updateClearButton();
			return;
		}
		// The trimmed text is searched.
		activity.keyword = s.toString()
				.trim();
		// Each non-blank change starts its own task, so typing "abc" one letter at a time starts
		// three queries.
		activity.new SearchPromptQueryTask()
				.execute(activity.keyword);
	}
}
