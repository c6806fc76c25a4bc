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
		// An empty selection starts no task and only shows a toast.
		if (activity.selectedItems.size() > 0) {
			activity.progressView.setVisibility(View.VISIBLE);	//删除前显示一个加载进度
			activity.adapter.refresh();
			activity.editBar.setVisibility(View.GONE);
			activity.isEditMode = false;
			activity.new DeleteTask(activity).execute();
		} else {
			AppNavigator.showToast("请选择要删除的消息", new Object[]{""});
		}
	}
}
