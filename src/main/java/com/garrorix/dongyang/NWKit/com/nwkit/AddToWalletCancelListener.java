/*
 * Shows a fixed alert on the NWView when the dialog is cancelled, but only if the view was opened
 * from AppNavigator.FOOTER_SHOW2. Views opened from anywhere else get no alert.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;

final class AddToWalletCancelListener implements DialogInterface.OnCancelListener
{
    AddToWalletCancelListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (view.fromAct == AppNavigator.FOOTER_SHOW2)
            AppNavigator.INSTANCE.showAlert(view, "\u6b64\u5238\u5c1a\u672a\u4f7f\u7528\uff0c\u5df2\u52a0\u5165\u5238\u5305");
    }

    final NWView view;
}
