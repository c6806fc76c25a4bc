/*
 * Syncs the cart with the server on a background thread, for logged-in users only. If dishes are
 * ordered and the order changed, it creates or updates the server order and keeps the returned id.
 * If the cart is empty but an order id exists, it calls checkOrders with that id. After a success
 * reply, it tells the order screen to reload, by message if that screen is current or by flag
 * otherwise.
 */
package com.garrorix.dongyang.activity;

import android.os.Message;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.api.ApiClient;
import com.garrorix.zkxlib.beans.OrderID;
import com.garrorix.zkxlib.beans.StateCode;

/**
 * 订单提交线程
 */
final class OrderSubmitThread extends Thread {
    final MenuListActivity activity;
    
    OrderSubmitThread(MenuListActivity activity) {
    	this.activity = activity;
	}
	   
    /**
     * Runs off the UI thread, so the server calls here must not touch views directly; the order
     * list is refreshed through its handler or the needRefresh flag.
     */
    public final void run() {
    	// A userID of 0 means no user, so nothing is sent.
    	if (0L != AppNavigator.INSTANCE.getUser().userID) {
	    	if (MenuWaterActivity.orderedDishes.size() > 0) {
	    		// An unchanged order is not resent; this thread does not reset orderChanged.
	    		if (activity.orderChanged) {	//订单发生变化
		    		OrderID orderID = ApiClient.createOrder(AppNavigator.INSTANCE.getUser().userID, MenuListActivity.buildOrderString(activity), MenuWaterActivity.orderId, MenuWaterActivity.merchantId);
			    	// The id is stored only when the activity still allows loading and the reply
			    	// code is 1.
			    	if (activity.loadAllowed && orderID.code == 1) {
				    	MenuWaterActivity.orderId = orderID.orderID; // a cart cleared later cancels this order
				    	//刷新订单列表
						if (AppNavigator.INSTANCE.getCurrentActivityIndex() == AppNavigator.ACTIVITY_IDX_MY_ORDER) {
							// If the order screen is current, message 12291 goes to its handler;
							// if the activity reference is null, the flag is used instead.
							MyOrderActivity act = (MyOrderActivity)AppNavigator.INSTANCE.getCurrentActivity();
							if (act != null) {
								Message message = new Message();
								message.what = 12291;
								act.handler.sendMessage(message);
							}
							else {
								MyOrderActivity.needRefresh = true;
							}
						}
						else {
							MyOrderActivity.needRefresh = true;
						}
			    	}
	    		}
		    }
	    	else if (MenuWaterActivity.orderId != 0) {	//取消订单
	    		// The order id is sent as a decimal string.
	    		StateCode stateCode = ApiClient.checkOrders(AppNavigator.INSTANCE.getUser().userID, "" + MenuWaterActivity.orderId);
		    	// On success, the order screen is refreshed the same way as after createOrder.
		    	if (activity.loadAllowed && stateCode.code == 1) {
			    	//刷新订单列表
					if (AppNavigator.INSTANCE.getCurrentActivityIndex() == AppNavigator.ACTIVITY_IDX_MY_ORDER) {
						MyOrderActivity act = (MyOrderActivity)AppNavigator.INSTANCE.getCurrentActivity();
						if (act != null) {
							Message message = new Message();
							message.what = 12291;
							act.handler.sendMessage(message);
						}
						else {
							MyOrderActivity.needRefresh = true;
						}
					}
					else {
						MyOrderActivity.needRefresh = true;
					}
		    	}
			}
    	}
    }
}
