/*
 * Opens the topic item whose index is stored as an Integer in the clicked view's tag, via
 * TopicActivity.openItem.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class TopicTagClickListener implements View.OnClickListener {
	final TopicActivity activity;
	TopicTagClickListener(TopicActivity parent) {
		this.activity = parent;
	}

	@Override
	public final void onClick(View v) {
		int _index = (Integer) v.getTag();
		activity.openItem(_index);
	}
}
