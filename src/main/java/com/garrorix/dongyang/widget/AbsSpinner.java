package com.garrorix.dongyang.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * What is left of the copied AbsSpinner: its saved state, which SavedStateCreator rebuilds. The
 * platform Gallery under MyGallery3 saves its selection itself, so nothing here makes one.
 */
final class AbsSpinner {

	static class SavedState extends View.BaseSavedState {

		/**
		 * A Parcel finds CREATOR by name, so it must stay public and static in this class.
		 */
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		SavedState(Parcel in) {
			super(in);
		}
	}
}
