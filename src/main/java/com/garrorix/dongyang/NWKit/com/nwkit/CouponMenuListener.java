/*
 * Handles taps in the coupon menu that MessageHandler builds for positions 8706 and 8708, so each
 * index must match the order of the view.params arrays set there. Indices 0 to 2 pass the tapped
 * entry's text to CouponReportTask. Index 3 opens the ACTIVITY_IDX_OTHER_ERR page with a Bundle of
 * merchant id, card type and name. Index 4 opens the dialer with the coupon's ctel.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garrorix.dongyang.util.AppNavigator;

final class CouponMenuListener implements DialogInterface.OnClickListener
{
    CouponMenuListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
                // view.params was filled by MessageHandler just before this menu was shown, so its
                // first three entries are the three report texts, in tap order.
                view.new CouponReportTask(view).execute(new String[] { view.params[0] });
                break;

            case 1:
                view.new CouponReportTask(view).execute(new String[] { view.params[1] });
                break;

            case 2:
                view.new CouponReportTask(view).execute(new String[] { view.params[2] });
                break;

            case 3:
                Bundle bundle;
                // At 8708 the menu was built from the group coupon, the only one loaded there.
                if (view.position == 8708)
                {
                    bundle = new Bundle();
                    bundle.putInt("merID", view.groupCoupons.info.id);
                    bundle.putInt("objType", view.cardType);
                    bundle.putString("objName", view.groupCoupons.info.mer);
                    AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_OTHER_ERR, bundle);
                }
                else if (view.coupons != null)
                {
                     bundle = new Bundle();
                    bundle.putInt("merID", view.coupons.coupID);
                    bundle.putInt("objType", view.cardType);
                    // A merID of 0 sends brandName as objName, and any other merID sends merName.
                    // For example, merID 0 gives brandName and merID 12 gives merName.
                    if (view.coupons.merID == 0) {
                        bundle.putString("objName", view.coupons.brandName);
                    }
                    else {
                        bundle.putString("objName", view.coupons.merName);
                    }
                    AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_OTHER_ERR, bundle);
                }
                break;

            case 4:
                // Index 4 exists only when the menu was built with a dial entry, from the group
                // coupon at 8708 and from the coupon otherwise; that one is non-null here.
                Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + (view.position == 8708 ? view.groupCoupons.ctel : view.coupons.ctel)));
                // ACTION_DIAL only fills the number into the dialer and does not place the call.
                view.startActivity(dial);
        }

    }
    
    final NWView view;
}
