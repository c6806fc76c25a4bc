package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;
import android.os.Bundle;

import com.garrorix.dongyang.util.AppNavigator;

/**
 * "确认" of the price confirmation: a coupon priced in shells (munit 0) is downloaded, the server
 * takes the shells; one priced in yuan is bought on the payment screen, which on success sets
 * NWView.tradeNo and needPackRefresh (from 262) so that onResume loads the bought coupon.
 */
final class PriceConfirmListener implements DialogInterface.OnClickListener
{
    PriceConfirmListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // view.coupons must be set before this dialog is shown, since both branches read it.
        if (view.coupons.munit == 0) {
            view.downloadCoupon();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("PAYMENT_FROM", 262);
        bundle.putInt("PAYMENT_OBJID", view.coupons.coupID);
        bundle.putInt("PAYMENT_MERID", view.coupons.merID);
        bundle.putInt("PAYMENT_PARAM_PRICE", view.coupons.price);
        // Always one coupon per purchase, at coupons.price as given.
        bundle.putInt("PAYMENT_OBJTYPE", 6);
        bundle.putInt("PAYMENT_OBJCOUNT", 1);
        bundle.putString("PAYMENT_PARAM_SUBJECT", view.coupons.title);
        bundle.putString("PAYMENT_PARAM_BODY", view.coupons.detail);
        AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_PAYMENT, bundle);
    }

    final NWView view;
}
