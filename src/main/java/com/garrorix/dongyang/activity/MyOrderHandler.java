/*
 * Reacts to message codes from the order screen. Two codes relabel the edit button, but only while
 * in edit mode. One code resets paging and reloads the orders from the first page. One code starts
 * deleting orders. Any other code does nothing.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;

final class MyOrderHandler extends Handler {
	final MyOrderActivity activity;

	MyOrderHandler(MyOrderActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {

		case 12289:
			if (activity.editMode)
				activity.editButton.setText("全选");
			break;

		case 12290:
			if (activity.editMode) {
				activity.editButton.setText("清空");
			}
			break;

		case 12291:
			// Paging state is reset before the task starts, so the task asks for page 1 and the
			// list starts empty. needRefresh is static, so clearing it affects every instance.
			activity.loadedCount = 1;
			activity.total = 0;
			activity.orders.clear();
			activity.selectedOrders.clear();
			MyOrderActivity.needRefresh = false;
			// loadMode 2 marks a refresh from page 1, as opposed to 3 for loading more.
			activity.loadMode = 2;
			activity.new OrderPageTask(
					activity).execute(activity.loadedCount);
			break;

		case 12293:
			activity.new DeleteOrdersTask(
					activity).execute();
			break;
		}
	}
}
