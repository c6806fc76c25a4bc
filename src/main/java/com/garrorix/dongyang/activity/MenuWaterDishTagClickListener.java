/*
 * Toggles the order state of the dish whose index is stored in the tapped view's tag.
 */
package com.garrorix.dongyang.activity;

import android.view.View;

final class MenuWaterDishTagClickListener implements View.OnClickListener {
    final MenuWaterActivity activity;
    
    MenuWaterDishTagClickListener(MenuWaterActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
    	MenuWaterActivity.toggleDishOrder(activity, (Integer)v.getTag());
    }
}
