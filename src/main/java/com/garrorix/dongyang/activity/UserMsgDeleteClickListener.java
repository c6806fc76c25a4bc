/*
 * With at least one message selected, leaves edit mode and starts DeleteMessagesTask; with none,
 * shows a toast asking the user to choose messages.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class UserMsgDeleteClickListener implements View.OnClickListener {
	final UserMsgActivity activity;
	UserMsgDeleteClickListener(UserMsgActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		// selectedIds is not cleared here, unlike in UserMsgClearClickListener.
		if (activity.selectedIds.size() > 0) {
			activity.editButton.setVisibility(View.VISIBLE);
			activity.adapter.toggleEditMode();
			activity.buttonBar.setVisibility(View.GONE);
			activity.deleteMode = false;
			activity.new DeleteMessagesTask(activity).execute();
		} else {
			AppNavigator.showToast("请选择要删除的消息", new Object[]{""});
		}
	}
}
