/*
 * Adds an ordering and Parcel support to an Integer Range: ranges compare by lower bound, then by
 * upper bound, and parcel as two ints.
 */
package com.evernote.android.camera.util;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * {@link Integer} range that implements {@link Comparable}.
 */
public class RangeSupportInteger extends Range<Integer> implements Parcelable, Comparable {
    public RangeSupportInteger(final Integer lower, final Integer upper) {
        super(lower, upper);
    }

    @Override
    public int compareTo(@NonNull Object another) {
        // Any object that is not a RangeSupportInteger throws ClassCastException.
        final RangeSupportInteger other = (RangeSupportInteger) another;

        final int compareLower = lower.compareTo(other.lower);
        // A tie on the lower bound falls back to the upper bound: [15,30] against [15,24] gives a
        // positive result, so [15,24] sorts first.
        if (compareLower == 0) {
            return upper.compareTo(other.upper);
        }

        return compareLower;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Lower bound, then upper; createFromParcel reads them back in the same order because Java
        // evaluates arguments left to right.
        dest.writeInt(lower);
        dest.writeInt(upper);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new RangeSupportInteger(in.readInt(), in.readInt());
        }

        @Override
        public Object[] newArray(int size) {
            return new RangeSupportInteger[size];
        }
    };
}
