package com.garrorix.dongyang.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with the fields its LazyScrollTouchListener reads: the content view, the scroll
 * listener and the handler that gets message 1 when a fling may have ended. Nothing in the app
 * sets a content view or a listener, so the listener never sends that message.
 */
public class LazyScrollView extends ScrollView {

	View contentView;
	Object scrollListener;
	Handler handler;

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setOnTouchListener call replaces this one, and with it the fling check that
		// reads the fields above.
		setOnTouchListener(new LazyScrollTouchListener(this));
	}
}
