/*
 * Toggles an order's delete mark from its checkbox image. It flips todel, adds or removes the
 * order id in the adapter's selectedOrders to match, swaps between the check and check_c images,
 * and then reports through DishOrderAdapter.sendSelectionMessage.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;
import android.widget.ImageView;

import com.garrorix.dongyang.R;
import com.garrorix.zkxlib.beans.DishOrder;

final class ToggleDeleteListener implements View.OnClickListener {
    final DishOrderAdapter outer;
    private final DishOrder order;

    ToggleDeleteListener(DishOrderAdapter outer, DishOrder order) {
        this.outer = outer;
        this.order = order;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The clicked view must be an ImageView, because both branches cast it to change the
        // picture.
        if (this.order.todel) {
            this.order.todel = false;
            this.outer.selectedOrders.remove(Integer.valueOf(this.order.id));
            ((ImageView) v).setImageResource(R.drawable.check);
        } else {
            this.order.todel = true;
            this.outer.selectedOrders.put(this.order.id, null);
            ((ImageView) v).setImageResource(R.drawable.check_c);
        }
        DishOrderAdapter.sendSelectionMessage(this.outer, v);
    }
}
