package com.garrorix.dongyang.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform Gallery as the base of MyGallery3, with the steps of the runnables taken from its
 * copy: dispatchUnpress (GalleryUnpresser) shows the items unpressed again;
 * enableCallbackDuringFling and fireOnSelected (GallerySelectionNotifier) let item selections be
 * reported during a fling and report the selected item to the OnItemSelectedListener. The
 * platform Gallery posts such steps itself, so nothing here posts GalleryUnpresser or
 * GallerySelectionNotifier.
 */
public class Gallery extends android.widget.Gallery {

	public Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	final void dispatchUnpress() {
		// Clears the pressed look of the gallery.
		setPressed(false);
	}

	static void enableCallbackDuringFling(Gallery gallery) {
		// Lets the platform report selections while flinging, not only when the fling stops.
		gallery.setCallbackDuringFling(true);
	}

	final void fireOnSelected() {
		OnItemSelectedListener listener = getOnItemSelectedListener();
		// With no listener nothing is called; position and id are those of the selection when this
		// runs.
		if (listener != null)
			listener.onItemSelected(this, getSelectedView(), getSelectedItemPosition(), getSelectedItemId());
	}
}
