/*
 * Closes the drawer when a touch drags left from where it went down.
 */
package com.garrorix.dongyang.activity;

import android.view.MotionEvent;
import android.view.View;

final class MenuWaterSwipeTouchListener implements View.OnTouchListener {
    private int downX;
	final MenuWaterActivity activity;
    
    MenuWaterSwipeTouchListener(MenuWaterActivity activity) {
        this.activity = activity;
        // downX is replaced on every ACTION_DOWN.
        this.downX = 0;
    }
    
    /**
     * A drag more than 40 pixels to the left of the touch-down point closes the drawer.
     */
    public final boolean onTouch(View v, MotionEvent event) {
        boolean res = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int)event.getX();
        }
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Down at 200 and move at 150 gives 50 and closes; a move at 170 gives 30 and does
            // nothing. Each qualifying move calls closeDrawer again.
            if (downX - event.getX() > 40) {
                activity.closeDrawer();
            }
        }
        // Always false, so the touch is never consumed here.
        return res;
    }
}
