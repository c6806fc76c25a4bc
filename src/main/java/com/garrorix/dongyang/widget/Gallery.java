package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform Gallery as the base of MyGallery3, with the steps of the runnables taken from its
 * copy: p (GalleryStarter) shows the items unpressed again; access$1900 and h (GalleryUpdater)
 * let item selections be reported during a fling and report the selected item to the
 * OnItemSelectedListener. The platform Gallery posts such steps itself, so nothing here posts
 * GalleryStarter or GalleryUpdater.
 */
public class Gallery extends android.widget.Gallery {

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void p() {
		setPressed(false);
	}

	static void access$1900(Gallery gallery) {
		gallery.setCallbackDuringFling(true);
	}

	final void h() {
		OnItemSelectedListener listener = getOnItemSelectedListener();
		if (listener != null)
			listener.onItemSelected(this, getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
	}
}
