package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.garrorix.dongyang.callback.ScrollListener;

/**
 * ScrollView that reports each scroll, with its new vertical offset, to its ScrollListener.
 */
public class MyScrollView extends ScrollView {

	private ScrollListener scrollViewListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScrollViewListener(ScrollListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	/** Height of the content, the one child. */
	public final int getContentHeight() {
		// Precondition: the one child is already added.
		return getChildAt(0).getHeight();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the new vertical offset t is passed; horizontal scrolls give no new value.
		if (scrollViewListener != null)
			scrollViewListener.onScrolled(this, t);
	}
}
