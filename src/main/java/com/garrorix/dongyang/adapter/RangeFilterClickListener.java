/*
 * Switches the range filter to the tapped option. Unless that option is already selected, it
 * stores the position in the adapter and posts message 4099 with the position as arg1 to the
 * adapter's handler. It then calls notifyDataSetChanged so both the old and the new row repaint.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

final class RangeFilterClickListener implements View.OnClickListener {
    final RangeFilterAdapter outer;
    private final int position;

    RangeFilterClickListener(RangeFilterAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.outer.selected != this.position) {
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 4099;
            msg.arg1 = this.position;
            this.outer.selected = this.position;
            msg.sendToTarget();
            this.outer.notifyDataSetChanged();
        }
    }
}
