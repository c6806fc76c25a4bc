/*
 * Cancel button of dialog 4674: it dismisses the dialog and removes it, so the activity builds it
 * anew the next time it is shown.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class MenuWaterCancelDialogListener implements DialogInterface.OnClickListener {
	final MenuWaterActivity activity;
	
	MenuWaterCancelDialogListener(MenuWaterActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	activity.removeDialog(4674);    		
    }
}
