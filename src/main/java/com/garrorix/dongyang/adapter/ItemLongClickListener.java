/*
 * On a long press, sends a message with what 257 and the row position in arg1 to the handler of
 * the owning UserCouponAdapter, and returns false so the long click is not reported as consumed.
 */
package com.garrorix.dongyang.adapter;

import android.os.Message;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final UserCouponAdapter adapter;
    private final int position;

    ItemLongClickListener(UserCouponAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        Message msg = adapter.handler.obtainMessage();
        msg.what = 257;
        msg.arg1 = position;
        msg.sendToTarget();
        return false;
    }
}
