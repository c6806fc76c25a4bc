/*
 * Back button that closes the search prompt through the activity's closePrompt.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class SearchPromptBackListener implements View.OnClickListener {
	final SearchPromptActivity activity;

	SearchPromptBackListener(SearchPromptActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.closePrompt();
	}
}
