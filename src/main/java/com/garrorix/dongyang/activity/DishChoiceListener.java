/*
 * Multi-choice handler that writes each item's checked state into an array it shares with the
 * caller. Anything holding the same array can read the choices when the dialog is confirmed.
 */
package com.garrorix.dongyang.activity;

import android.content.DialogInterface;

final class DishChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

	final MenuListActivity menuListActivity;

	private final boolean[] checkedItems;

	DishChoiceListener(MenuListActivity menuListActivity, boolean[] booleans) {

		this.menuListActivity = menuListActivity;
		this.checkedItems = booleans;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {

		// which is the index of the tapped item, so the array needs at least as many entries as
		// the dialog has items.
		checkedItems[which] = isChecked;
	}

}
