package com.garrorix.dongyang.activity;

import android.view.View;

final class UserMsgClearClickListener implements View.OnClickListener {
	final UserMsgActivity activity;
	UserMsgClearClickListener(UserMsgActivity parent) {
		this.activity = parent;
	}
	
	@Override
	public final void onClick(View v) {
		// The spinner shows before edit mode is left and the selection is cleared, so the list
		// redraws in view mode.
		activity.progressView.setVisibility(View.VISIBLE);	//删除前显示一个加载进度
		activity.adapter.refresh();
		activity.editBar.setVisibility(View.GONE);
		activity.isEditMode = false;
		activity.selectedItems.clear();
		activity.clearAllMessages();
	}
}
