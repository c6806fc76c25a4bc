/*
 * Handles a tap on a category row. Only when the category's count is non-zero, it stores this
 * position as the adapter's selection and sends message code 4097 to the adapter's handler, with
 * arg1 read from the clicked view's position tag.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

import com.garrorix.zkxlib.beans.Cats;

final class CatsClickListener implements View.OnClickListener {
    private final Cats cats;
    final CatsAdapter outer;
    private final int position;

    CatsClickListener(CatsAdapter outer, Cats cats, int position) {
        this.outer = outer;
        this.cats = cats;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.cats.num != 0) {
            this.outer.selected = this.position;
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 4097;
            msg.arg1 = ((Integer) v.getTag()).intValue();
            this.outer.handler.sendMessage(msg);
        }
    }
}
