/*
 * Watches touches on a LazyScrollView and, when a finger lifts while its content view and scroll
 * listener are both set, posts message 1 to its handler 200 ms later.
 */
package com.garrorix.dongyang.widget;

import android.view.MotionEvent;
import android.view.View;

final class LazyScrollTouchListener
    implements View.OnTouchListener
{

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch(event.getAction())
        {
        case MotionEvent.ACTION_UP:
            if(scrollView.contentView != null && scrollView.scrollListener != null)
                scrollView.handler.sendMessageDelayed(scrollView.handler.obtainMessage(1), 200L);
            break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still handles it
        // normally.
        return false;
    }

    final LazyScrollView scrollView;

    LazyScrollTouchListener(LazyScrollView scrollView)
    {
        this.scrollView = scrollView;
    }
}
