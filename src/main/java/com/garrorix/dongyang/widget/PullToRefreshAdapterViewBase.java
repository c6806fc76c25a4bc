package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * PullToRefreshBase around a list or grid: it is at its top when the first item shows whole, and
 * at its bottom when the last one does.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase {

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final boolean isReadyForPullDown() {
		AbsListView list = (AbsListView) refreshableView;
		View first = list.getChildAt(0);
		// An empty list counts as at its top; else item 0 must show with its top not under the top
		// padding.
		return first == null || list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected final boolean isReadyForPullUp() {
		AbsListView list = (AbsListView) refreshableView;
		View last = list.getChildAt(list.getChildCount() - 1);
		// No children counts as ready; else the last item must show with its bottom within the
		// bottom padding.
		return last == null || list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
