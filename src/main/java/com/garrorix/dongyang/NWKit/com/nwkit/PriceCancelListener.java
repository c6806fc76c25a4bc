package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;

/**
 * "取消" of the price confirmation: closes it, nothing is bought.
 */
final class PriceCancelListener implements DialogInterface.OnClickListener
{
    PriceCancelListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Only closes the dialog; nothing in view changes.
        dialog.dismiss();
    }

    final NWView view;
}
