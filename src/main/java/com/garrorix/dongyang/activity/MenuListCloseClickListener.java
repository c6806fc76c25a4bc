/*
 * Closes the menu list: it empties the activity's order buffer, opens the merchant web page for
 * the current merchant id, and then finishes the activity.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MenuListCloseClickListener implements View.OnClickListener {
    final MenuListActivity activity;
    
    MenuListCloseClickListener(MenuListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	activity.orderBuffer.setLength(0);	//清除菜品订单缓存
    	AppNavigator.INSTANCE.openMerchantWeb(MenuWaterActivity.merchantId);
    	activity.finish();
    }
}
