/*
 * Supplies a plain ListView as the wrapped view, so the first- and last-item checks of
 * PullToRefreshAdapterViewBase decide when pulls start.
 */
package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * PullToRefreshBase around a ListView.
 */
public class PullToRefreshList extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final View createRefreshableView(Context context, AttributeSet attrs) {
		// The attributes are not passed on, so the list has default settings.
		return new ListView(context);
	}
}
