package com.garrorix.dongyang.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.db.LocalDatabase;

/**
 * Switches between search history when the box is empty and live suggestions while typing.
 */
final class SearchPromptTextWatcher implements TextWatcher {
	final SearchPromptActivity activity;

	SearchPromptTextWatcher(SearchPromptActivity paramActivity) {
		activity = paramActivity;
	}

	public final void afterTextChanged(Editable paramEditable) {
	}

	public final void beforeTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence,
			int paramInt1, int paramInt2, int paramInt3) {
		// An empty box, or one of only spaces, reloads history for the user's city instead of
		// searching.
		if ("".equals(paramCharSequence.toString().trim())) {
			activity.searchHead.setVisibility(View.VISIBLE);
			activity.keyword = "";
			activity.historyItems = LocalDatabase
					.loadSearchKeywords(activity,
							AppNavigator.INSTANCE.getUser().cityID);
			activity.suggestAdapter.setItems(activity.historyItems);
			activity.suggestAdapter.notifyDataSetChanged();
			activity.updateClearButton();
			return;
		}
		// The trimmed text is searched.
		activity.keyword = paramCharSequence.toString()
				.trim();
		activity.new SearchPromptQueryTask()
				.execute(activity.keyword);
	}
}
