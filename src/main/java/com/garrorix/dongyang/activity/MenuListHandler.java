/*
 * Applies order edits posted to the menu list's handler: 4675 removes one portion of an ordered
 * dish, 4676 adds one, and 4677 rewrites the sidebar title. Each edit updates the shared
 * MenuWaterActivity totals and sets flags for resubmission and the order screen. It then syncs the
 * dish by index. An exception is logged, and the message still reaches the base handler.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrorix.zkxlib.beans.Dish;

final class MenuListHandler extends Handler {
   final MenuListActivity activity;
   
    MenuListHandler(MenuListActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
		try {
			switch(msg.what) {
				case 4675:
					this.activity.orderChanged = true;	//标记订单发生变化
					MyOrderActivity.needRefresh = true;
					// arg1 indexes orderedDishes; a dish already at 0 leaves everything but the
					// change flags untouched.
					Dish dish = MenuWaterActivity.orderedDishes.get(msg.arg1);
					if (dish.orderN == 0) break;
					--dish.orderN;
					MenuWaterActivity.totalMoney -= Double.valueOf(dish.price);
					activity.updateCheckMoney();
					// orderCount counts dishes with any portions, so it drops only at zero: orderN
					// 1 at price "12.5" becomes 0, totalMoney falls 12.5 and orderCount falls 1.
					if (dish.orderN == 0) {
						MenuWaterActivity.orderCount--;
						activity.checkNumView.setText(""+ MenuWaterActivity.orderCount);
					}
					activity.orderAdapter.notifyDataSetChanged();
					activity.ordersChanged = true;
					MenuListActivity.syncOrderCount(msg.arg1);	//同步点菜
					break;
				case 4676:
					this.activity.orderChanged = true;	//标记订单发生变化
					MyOrderActivity.needRefresh = true;
					dish = MenuWaterActivity.orderedDishes.get(msg.arg1);
					// The count rises only when a dish goes from 0 to 1 portion.
					if (dish.orderN == 0) {
						MenuWaterActivity.orderCount++;
						activity.checkNumView.setText(""+ MenuWaterActivity.orderCount);
					}
					dish.orderN++;
					MenuWaterActivity.totalMoney += Double.valueOf(dish.price);
					activity.updateCheckMoney();
					activity.orderAdapter.notifyDataSetChanged();
					activity.ordersChanged = true;
					MenuListActivity.syncOrderCount(msg.arg1);	//同步点菜
					break;
				case 4677:
					// The title is the current category's name followed by two full-width spaces.
					activity.sidebarTitle.setText(MenuWaterActivity.catList.get(MenuWaterActivity.currentCatIndex).catName + "　　");							
					break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			Log.e("error.merchantBrandDetail", e.toString());
		}
        super.handleMessage(msg);
    }
}
