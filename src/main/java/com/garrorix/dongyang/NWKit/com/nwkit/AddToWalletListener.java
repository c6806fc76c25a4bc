/*
 * Dismisses the dialog on click and then shows the same fixed alert as AddToWalletCancelListener,
 * but only for views opened from AppNavigator.FOOTER_SHOW2.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.content.DialogInterface;

import com.garrorix.dongyang.util.AppNavigator;

final class AddToWalletListener implements DialogInterface.OnClickListener
{
    /**
     * The NWView is reached through the DialogCancelClickListener that created this object.
     */
    final DialogCancelClickListener cancelClick;

    AddToWalletListener(DialogCancelClickListener l) {
        this.cancelClick = l;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if (cancelClick.view.fromAct == AppNavigator.FOOTER_SHOW2) {
            AppNavigator.INSTANCE.showAlert(cancelClick.view, "\u6b64\u5238\u5c1a\u672a\u4f7f\u7528\uff0c\u5df2\u52a0\u5165\u5238\u5305");
        }
    }
}
