/*
 * Selects a top-level category. A tap on any row except the current selection stores the new
 * position in the adapter and sends message 4096 with that position as arg1. sendToTarget delivers
 * it to the adapter's handler. Tapping the selected row does nothing.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

final class Level1ClickListener implements View.OnClickListener {
    final Level1CatsAdapter outer;
    private final int position;

    Level1ClickListener(Level1CatsAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.outer.selected != this.position) {
            Message msg = this.outer.handler.obtainMessage();
            msg.what = 4096;
            msg.arg1 = this.position;
            this.outer.selected = this.position;
            msg.sendToTarget();
        }
    }
}
