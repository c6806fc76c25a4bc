/*
 * Forwards a button tap to AddToWalletListener with passwordDialog and -2, so the tap dismisses
 * that dialog and may show the FOOTER_SHOW2 alert.
 */
package com.garrorix.dongyang.NWKit.com.nwkit;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener
{
    DialogCancelClickListener(NWView nwView) {
        this.view = nwView;
    }

    @Override
    public final void onClick(View v)
    {
        new AddToWalletListener(this).onClick(view.passwordDialog, -2);
    }

    final NWView view;
}
