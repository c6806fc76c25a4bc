package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal picture gallery of the home banner and the start screen.
 */
public class MyGallery3 extends Gallery {

	/**
	 * Layout constructor; all behaviour comes from Gallery.
	 */
	public MyGallery3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
