package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The bottom tab bar of the main screens; its layout holds the tab buttons.
 */
public class BottomBarView extends LinearLayout {

	/**
	 * Two-argument constructor so the bar can be inflated from layout XML.
	 */
	public BottomBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
