/*
 * Syncs the user's order with the server through ApiClient. With dishes in the cart and a pending
 * change, it sends the order through createOrder. With an empty cart but a known orderId, it calls
 * checkOrders for that id. In both paths, a code of 1 on the first load tells the order screen to
 * refresh, either through its handler or through needRefresh. A user id of 0 causes no request.
 */
package com.garrorix.dongyang.activity;

import android.os.Message;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.OrderID;
import com.garrorix.zkxlib.beans.StateCode;

final class OrderSyncThread extends Thread {
	final MenuWaterActivity activity;

	OrderSyncThread(MenuWaterActivity menuWaterActivity) {
		this.activity = menuWaterActivity;
	}

	@Override
	public void run() {
		if (0L != AppNavigator.INSTANCE.getUser().userID) {
			if (MenuWaterActivity.orderedDishes.size() > 0) {
				if (activity.orderChanged) {
					// The current orderId and merchantId are sent along with the order string, so
					// an existing order id is passed back to the server.
					OrderID orderID = ApiClient.createOrder(AppNavigator.INSTANCE.getUser().userID, MenuWaterActivity.buildOrderString(activity),
							MenuWaterActivity.orderId, MenuWaterActivity.merchantId);
					if (activity.firstLoad && 1 == orderID.code) {
						MenuWaterActivity.orderId = orderID.orderID; // a cart cleared later cancels this order
						// The order list is checked as the current screen before casting it to
						// MyOrderActivity; if it is not showing, needRefresh makes it reload
						// later.
						if (AppNavigator.INSTANCE.getCurrentActivityIndex() == AppNavigator.ACTIVITY_IDX_MY_ORDER) {
							MyOrderActivity currentActivity = (MyOrderActivity) AppNavigator.INSTANCE.getCurrentActivity();
							if (currentActivity != null) {
								// A Message to the screen's handler lets that screen react on its
								// handler's thread instead of this one.
								Message msg = new Message();
								msg.what = 12291;
								currentActivity.handler
										.sendMessage(msg);
							} else {
								MyOrderActivity.needRefresh = true;
							}
						} else {
							MyOrderActivity.needRefresh = true;
						}
					}
				}
			} else if (0 != MenuWaterActivity.orderId) {
				StateCode code = ApiClient.checkOrders(AppNavigator.INSTANCE.getUser().userID, ""
						+ MenuWaterActivity.orderId);
				if (activity.firstLoad && 1 == code.code) {
					if (AppNavigator.INSTANCE.getCurrentActivityIndex() == AppNavigator.ACTIVITY_IDX_MY_ORDER) {
						MyOrderActivity orderActivity = (MyOrderActivity) AppNavigator.INSTANCE.getCurrentActivity();
						if (orderActivity != null) {
							Message msg = new Message();
							msg.what = 12291;
							orderActivity.handler
									.sendMessage(msg);
						} else {
							MyOrderActivity.needRefresh = true;
						}
					} else {
						MyOrderActivity.needRefresh = true;
					}
				}
			}
		}
	}
}
