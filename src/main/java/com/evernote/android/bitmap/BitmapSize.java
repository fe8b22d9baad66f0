/*
 * Immutable width-and-height pair for bitmaps that orders sizes by area, treats two sizes as equal
 * only when both dimensions match, and is written to and read from a Parcel as width then height.
 */
package com.evernote.android.bitmap;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.Comparator;

public final class BitmapSize implements Comparable, Parcelable {

    public static final Creator<BitmapSize> CREATOR = new Creator() {
        public BitmapSize createFromParcel(Parcel parcel) {
            // Reads width before height to match writeToParcel; Java evaluates the two constructor
            // arguments left to right.
            return new BitmapSize(parcel.readInt(), parcel.readInt());
        }

        public BitmapSize[] newArray(int size) {
            return new BitmapSize[size];
        }
    };

    public static final Comparator<BitmapSize> COMPARE_SIZES_BY_AREA = new Comparator() {
        public int compare(Object lhs, Object rhs) {
            BitmapSize lhsSize = (BitmapSize) lhs;
            BitmapSize rhsSize = (BitmapSize) rhs;
            // Areas are multiplied as longs so large dimensions cannot overflow, and signum turns
            // the difference into -1, 0 or 1; 100x200 against 150x150 gives 20000 - 22500, so -1.
            return Long.signum((((long) lhsSize.getWidth()) * ((long) lhsSize.getHeight())) - (((long) rhsSize.getWidth()) * ((long) rhsSize.getHeight())));
        }
    };

    private final int mHeight;

    private final int mWidth;

    public BitmapSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getMinDimension() {
        return Math.min(mWidth, mHeight);
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Area ordering is looser than equals: 100x200 and 200x100 compare as 0 yet are not equal.
     */
    public int compareTo(@NonNull Object obj) {
        return COMPARE_SIZES_BY_AREA.compare(this, (BitmapSize) obj);
    }

    public boolean equals(Object obj) {
        boolean z = false;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof BitmapSize) {
            BitmapSize other = (BitmapSize) obj;
            if (mWidth == other.mWidth && mHeight == other.mHeight) {
                z = true;
            }
            return z;
        }
        return false;
    }

    public int hashCode() {
        // Rotates width by 16 bits before the XOR with height, so 1x2 hashes to 0x10002 and 2x1 to
        // 0x20001.
        return mHeight ^ ((mWidth << 16) | (mWidth >>> 16));
    }

    public String toString() {
        return mWidth + "x" + mHeight;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(mWidth);
        parcel.writeInt(mHeight);
    }

}
