/*
 * Opens one coupon when its row is clicked. An isWeb of 1 sends the coupon's webUrl, with an empty
 * title, to the web activity. Any other value opens the coupon through
 * AppNavigator.openDiscountCouponWeb by id.
 */
package com.garrorix.dongyang.adapter;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.DiscountCoupons;

final class DiscountCouponClickListener implements View.OnClickListener {
    private final DiscountCoupons coupon;

    DiscountCouponClickListener(DiscountCoupons coupon) {
        this.coupon = coupon;
    }

    public void onClick(View view) {
        if (coupon.isWeb == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("web_url", coupon.webUrl);
            bundle.putString("title","");
            AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_WEB2ACTIVITY, bundle);
            return;
        }
        AppNavigator.INSTANCE.openDiscountCouponWeb(coupon.id, 0, "''", AppNavigator.FOOTER_SHOW2);
    }
}
