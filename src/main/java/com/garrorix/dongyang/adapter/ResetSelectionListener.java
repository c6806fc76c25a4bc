/*
 * Click handler that closes whichever DishOrderAdapter row is open, clears the open position and
 * records this order's id in selectedOrders.
 */
package com.garrorix.dongyang.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.garrorix.zkxlib.beans.DishOrder;

final class ResetSelectionListener implements View.OnClickListener {
    final DishOrderAdapter outer;
    private final ViewGroup container;
    private final DishOrder order;

    ResetSelectionListener(DishOrderAdapter outer, ViewGroup container, DishOrder order) {
        this.outer = outer;
        this.container = container;
        this.order = order;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // -1 means no row is open. The close call and the openedRows update run only when a row
        // actually is open.
        if (-1 != this.outer.openPosition) {
            this.outer.closeOpenRow(this.container);
            this.outer.openedRows.put(this.outer.openPosition, false);
        }
        this.outer.openPosition = -1;
        // RefreshTrigger reads this flag when the next animation ends, then posts its message and
        // resets the flag.
        this.outer.pendingCollapse = true;
        this.outer.selectedOrders.put(this.order.id, null);
    }
}
