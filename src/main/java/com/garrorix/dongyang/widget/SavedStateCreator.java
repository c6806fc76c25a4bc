/*
 * Rebuilds AbsSpinner.SavedState objects from a Parcel and allocates typed arrays of them, as
 * Parcelable.Creator requires.
 */
package com.garrorix.dongyang.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new AbsSpinner.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new AbsSpinner.SavedState[size];
    }

    SavedStateCreator()
    {
    }
}
