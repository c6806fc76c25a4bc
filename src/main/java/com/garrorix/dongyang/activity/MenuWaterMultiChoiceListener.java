/*
 * Records each checkbox change of the multi-choice dialog at its item index in the given array.
 * Nothing else happens until a dialog button is pressed.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class MenuWaterMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MenuWaterActivity activity;
	private final boolean[] checked;
    
    MenuWaterMultiChoiceListener(MenuWaterActivity activity, boolean[] checked) {
        this.activity = activity;
        this.checked = checked;
    }
    
    public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
        checked[which] = isChecked;
    }
}
