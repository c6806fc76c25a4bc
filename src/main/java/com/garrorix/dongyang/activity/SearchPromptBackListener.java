package com.garrorix.dongyang.activity;

import android.view.View;

/**
 * Back button closes the search prompt.
 */
final class SearchPromptBackListener implements View.OnClickListener {
	final SearchPromptActivity activity;

	SearchPromptBackListener(SearchPromptActivity paramActivity) {
		activity = paramActivity;
	}

	public final void onClick(View paramView) {
		activity.closePrompt();
	}
}
