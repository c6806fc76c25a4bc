/*
 * Opens a coupon's web page when its row is tapped, picking the page from the coupon's downType
 * and the footer from its state or the adapter's filter type.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;
import com.garrorix.zkxlib.beans.UserCoupons;

final class UserCouponClickListener implements View.OnClickListener {
    private final UserCoupons coupon;
    final UserCouponAdapter outer;

    UserCouponClickListener(UserCouponAdapter outer, UserCoupons coupon) {
        this.outer = outer;
        this.coupon = coupon;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // For downType 12, the coupon's trade number opens the discount coupon page. The footer is
        // FOOTER_SHOW3 when state is 1 and FOOTER_SHOW4 for any other state.
        if (12 == this.coupon.downType) {
            if (this.coupon.state == 1) {
                AppNavigator.INSTANCE.openDiscountCouponWeb(0, 0, this.coupon.tradeNo, AppNavigator.FOOTER_SHOW3);
            } else {
                AppNavigator.INSTANCE.openDiscountCouponWeb(0, 0, this.coupon.tradeNo, AppNavigator.FOOTER_SHOW4);
            }
        } else if (23 != this.coupon.downType) {
        } else {
            // This is reached only for downType 23. It opens the group discount page for downID,
            // using FOOTER_SHOW5 under filter type 0 and FOOTER_SHOW6 for any other filter type.
            // Any other downType produces no action.
            if (this.outer.filterType == 0) {
                AppNavigator.INSTANCE.openGroupDiscountWeb(this.coupon.downID, AppNavigator.FOOTER_SHOW5);
            } else {
                AppNavigator.INSTANCE.openGroupDiscountWeb(this.coupon.downID, AppNavigator.FOOTER_SHOW6);
            }
        }
    }
}
