/*
 * Closes a dialog without any other change; unlike the cancel listener, it does not remove it from
 * the activity.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class MenuWaterDismissDialogListener implements DialogInterface.OnClickListener {
    final MenuWaterActivity activity;
    
    MenuWaterDismissDialogListener(MenuWaterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }
}
