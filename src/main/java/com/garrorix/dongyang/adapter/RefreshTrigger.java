/*
 * Animation listener tied to a DishOrderAdapter. When an animation ends and the adapter's
 * pendingCollapse flag is set, it sends message 12293 to the current activity's handler and clears
 * the flag, so one request yields one message. The current activity must be an ExActivity for the
 * cast to succeed.
 */
package com.garrorix.dongyang.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Message;

import com.garrorix.dongyang.activity.ExActivity;
import com.garrorix.dongyang.util.AppNavigator;

final class RefreshTrigger extends AnimatorListenerAdapter {
    final DishOrderAdapter outer;

    RefreshTrigger(DishOrderAdapter outer) {
        this.outer = outer;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // If the flag is unset, an ending animation sends nothing.
        if (this.outer.pendingCollapse) {
            Message msg = new Message();
            msg.what = 12293;
            ((ExActivity) AppNavigator.INSTANCE.getCurrentActivity()).handler.sendMessage(msg);
            this.outer.pendingCollapse = false;
        }
    }
}
