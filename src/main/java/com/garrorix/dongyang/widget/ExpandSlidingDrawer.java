package com.garrorix.dongyang.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * SlidingDrawer whose handle holds views of their own: a touch that starts on one of the
 * touchable ids inside the handle goes to that view instead of dragging the drawer.
 */
public class ExpandSlidingDrawer extends SlidingDrawer {

	private int handleId;
	private int[] touchableIds;
	private final Rect rect = new Rect();

	public ExpandSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setHandleId(int handleId) {
		this.handleId = handleId;
	}

	public final void setTouchableIds(int[] touchableIds) {
		this.touchableIds = touchableIds;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View handle = findViewById(handleId);
		// Without touchable ids, or when the handle id finds no view, the drawer handles every
		// touch.
		if (handle != null && touchableIds != null) {
			for (int id : touchableIds) {
				View view = handle.findViewById(id);
				// A touch inside a visible touchable view is not intercepted, so that view gets
				// it; a hidden view never matches.
				if (view != null && view.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY()))
					return false;
			}
		}
		return super.onInterceptTouchEvent(event);
	}
}
