/*
 * Selects a second-level category. Unless the tapped row is already selected, it records the
 * position in the adapter and sends message 4098 with the position as arg1. sendToTarget delivers
 * it to the handler the message was obtained from.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

final class Level2ClickListener implements View.OnClickListener {
    final Level2CatsAdapter outer;
    private final int position;

    Level2ClickListener(Level2CatsAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.outer.selected != this.position) {
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 4098;
            msg.arg1 = this.position;
            this.outer.selected = this.position;
            msg.sendToTarget();
        }
    }
}
