/*
 * Applies portion edits posted to the waterfall menu's handler: 4675 removes one portion of the
 * ordered dish at arg1, and 4676 adds one. Each edit sets the change flags and updates orderCount,
 * totalMoney and the footer text. It then refreshes the dish adapter, marks the activity for a
 * refresh and syncs the row. Exceptions are logged and the base handler still runs.
 */
package com.garrorix.dongyang.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garrorix.zkxlib.beans.Dish;

final class MenuWaterHandler extends Handler {
   final MenuWaterActivity activity;
   
    MenuWaterHandler(MenuWaterActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
		try {
			switch(msg.what) {
				case 4675:
					MenuWaterActivity.markOrderChanged(this.activity);	//标记订单发生变化
					MyOrderActivity.needRefresh = true;
					Dish dish = MenuWaterActivity.orderedDishes.get(msg.arg1);
					// A dish already at zero stops here, after the change flags are set.
					if (dish.orderN == 0) break;
					--dish.orderN;
					// orderCount tracks dishes with any portions, so for example a drop from 1 to
					// 0 lowers it by one.
					if (dish.orderN == 0) {
						MenuWaterActivity.orderCount--;
						activity.checkNumView.setText(""+ MenuWaterActivity.orderCount);
					}
					MenuWaterActivity.totalMoney -= Double.valueOf(dish.price);
					activity.updateTotalText();
					activity.dishAdapter.notifyDataSetChanged();
					MenuWaterActivity.markNeedsRefresh(activity);
					MenuWaterActivity.syncOrderedDish(msg.arg1);	//刷新行
					break;
				case 4676:
					MenuWaterActivity.markOrderChanged(this.activity);	//标记订单发生变化
					MyOrderActivity.needRefresh = true;
					dish = MenuWaterActivity.orderedDishes.get(msg.arg1);
					if (dish.orderN == 0) {
						MenuWaterActivity.orderCount++;
						activity.checkNumView.setText(""+ MenuWaterActivity.orderCount);
					}
					dish.orderN++;
					// The price string is parsed, so an unparseable price throws into the catch
					// after count and portions have changed.
					MenuWaterActivity.totalMoney += Double.parseDouble(dish.price);
					activity.updateTotalText();
					activity.dishAdapter.notifyDataSetChanged();
					MenuWaterActivity.markNeedsRefresh(activity);
					MenuWaterActivity.syncOrderedDish(msg.arg1);	//刷新行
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
