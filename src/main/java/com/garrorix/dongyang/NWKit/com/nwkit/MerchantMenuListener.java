/*
 * Handles taps in the merchant menu that MessageHandler shows at position 8705, which has three or
 * four entries. Indices 0 and 1 start MerchantSubmitTask, index 2 opens the ACTIVITY_IDX_OTHER_ERR
 * page for the merchant, and index 3 opens the dialer. Index 3 exists only in the four-entry menu.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garrorix.dongyang.util.AppNavigator;

final class MerchantMenuListener implements DialogInterface.OnClickListener
{
    MerchantMenuListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
                // The Integer given to the task is the tapped index, so the task receives which of
                // the first two entries was chosen.
                view.new MerchantSubmitTask(view).execute(new Integer[] { Integer.valueOf(0) });
                break;
            case 1:
                view.new MerchantSubmitTask(view).execute(new Integer[] { Integer.valueOf(1) });
                break;
            case 2:
                // Index 2 opens the message page with objType 4 and the merchant's id and name.
                if (view.merchant != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("merID", view.merchant.id);
                    bundle.putInt("objType", 4);
                    bundle.putString("objName", view.merchant.name);
                    AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_OTHER_ERR, bundle);
                }
                else if(view.position == 8706){
                    if (view.coupons != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("merID", view.merchant.id);
                        bundle.putInt("objType", 4);
                        bundle.putString("objName", view.merchant.name);
                        AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_OTHER_ERR, bundle);
                    }
                }
                break;
            case 3:
                // This branch is only reachable from the four-entry menu, which MessageHandler
                // builds only when merchant is loaded and its ctel is non-null and non-empty.
                Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + view.merchant.ctel));
                view.startActivity(dial);
                break;
        }
    }

    final NWView view;
}
