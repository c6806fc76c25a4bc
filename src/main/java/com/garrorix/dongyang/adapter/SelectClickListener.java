package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

/**
 * Click listener for one row of a CreditCardAdapter; a click on the row that is already selected
 * does nothing.
 */
final class SelectClickListener implements View.OnClickListener {
    final CreditCardAdapter adapter;
    private final int position;

    SelectClickListener(CreditCardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selected != position) {
            Message msg = adapter.handler.obtainMessage();
            msg.what = 4096;
            msg.arg1 = position;
            // The selected index is updated before the message is sent and the list redrawn.
            adapter.selected = position;
            msg.sendToTarget();
            adapter.notifyDataSetChanged();
        }
    }
}
