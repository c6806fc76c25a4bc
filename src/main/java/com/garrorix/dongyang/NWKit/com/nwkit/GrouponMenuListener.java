/*
 * Handles taps in the two-entry menu that MessageHandler shows at position 8707 when the groupon
 * has a phone number. Index 0 opens the ACTIVITY_IDX_OTHER_ERR page for the groupon's merchant,
 * and index 1 opens the dialer with grouponInfo.ctel.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garrorix.dongyang.util.AppNavigator;

final class GrouponMenuListener implements DialogInterface.OnClickListener
{
    GrouponMenuListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
            case 0:
                if (view.grouponInfo != null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("merID", view.grouponInfo.info.id);
                    // objType is fixed at 22 here, the same value MessageHandler uses when it
                    // opens this page directly for a groupon without a phone number.
                    bundle.putInt("objType", 22);
                    bundle.putString("objName", view.grouponInfo.info.mer);
                    AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_OTHER_ERR, bundle);
                }
                break;
            case 1:
                Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + view.grouponInfo.ctel));
                view.startActivity(dial);
                break;
        }
    }

    final NWView view;
}
