/*
 * Empties the search box. Setting the text also notifies any text watchers attached to the box.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class SearchPromptClearTextListener implements View.OnClickListener {
	final SearchPromptActivity activity;

	SearchPromptClearTextListener(SearchPromptActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.searchInput.setText("");
	}
}
