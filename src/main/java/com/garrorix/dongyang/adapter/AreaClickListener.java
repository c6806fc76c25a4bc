/*
 * Handles a tap on an area row. When the area's count is non-zero, it makes this row the adapter's
 * selection and sends message code 4098 to the adapter's handler, with arg1 taken from the
 * position stored in the clicked view's tag.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

import com.garrorix.zkxlib.beans.Area;

final class AreaClickListener implements View.OnClickListener {
    private final Area area;
    final AreaAdapter outer;
    private final int position;

    AreaClickListener(AreaAdapter outer, Area area, int position) {
        this.outer = outer;
        this.area = area;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.area.num != 0) {
            this.outer.selected = this.position;
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 4098;
            msg.arg1 = ((Integer) v.getTag()).intValue();
            this.outer.handler.sendMessage(msg);
        }
    }
}
