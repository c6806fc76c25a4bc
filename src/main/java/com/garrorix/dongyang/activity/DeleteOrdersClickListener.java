/*
 * Deletes the selected orders. With none selected it only shows a toast; otherwise it leaves edit
 * mode and runs DeleteOrdersTask.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class DeleteOrdersClickListener implements View.OnClickListener {
	final MyOrderActivity activity;
	DeleteOrdersClickListener(MyOrderActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.selectedOrders.size() > 0) {
			activity.editButton.setVisibility(View.VISIBLE);
			activity.editButton.setText("编辑");
			activity.adapter.toggleEditMode();
			activity.bottomBar.setVisibility(View.GONE);
			activity.editMode = false;
			// selectedOrders is not cleared before the task starts.
			activity.new DeleteOrdersTask(activity).execute();
		}else {
			AppNavigator.showToast("请选择要删除的订单", "");
		}
	}

}
