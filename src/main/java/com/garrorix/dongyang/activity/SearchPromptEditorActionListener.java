/*
 * Handles keyboard actions in the search box. The search action and the unspecified action both
 * close the prompt, but only search reports the event as consumed. Other actions return false and
 * are left to default handling.
 */
package com.garrorix.dongyang.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchPromptEditorActionListener implements
		TextView.OnEditorActionListener {
	final SearchPromptActivity activity;

	SearchPromptEditorActionListener(SearchPromptActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView view,
			int actionId, KeyEvent event) {
		switch (actionId) {
		default:
			return false;
		case EditorInfo.IME_ACTION_UNSPECIFIED:
			// handled, but the event is still passed on
			activity.closePrompt();
			return false;
		case EditorInfo.IME_ACTION_SEARCH:
			activity.closePrompt();
			return true;
		}
	}
}
