/*
 * Opens the ACTIVITY_IDX_MENU_WATER screen for the merchant behind a tapped DishOrderAdapter row,
 * passing that item's merID in a Bundle.
 */
package com.garrorix.dongyang.adapter;

import android.os.Bundle;
import android.view.View;

import com.garrorix.dongyang.util.AppNavigator;

final class MerchantClickListener implements View.OnClickListener {
    final DishOrderAdapter outer;
    private final int position;

    MerchantClickListener(DishOrderAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The tap is ignored while the row is marked open, while edit mode is on, or when the
        // stored position no longer fits inside items after the list shrank.
        if (!this.outer.openedRows.get(this.position) && !this.outer.editMode && this.outer.items.size() > this.position) {
            Bundle data = new Bundle();
            data.putInt("merID", this.outer.items.get(this.position).merID);
            AppNavigator.INSTANCE.startActivityByIndex(AppNavigator.ACTIVITY_IDX_MENU_WATER, data);
        }
    }
}
