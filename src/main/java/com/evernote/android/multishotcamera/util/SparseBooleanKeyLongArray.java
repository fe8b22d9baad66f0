/*
 * Keeps boolean values under long keys in a LongSparseArray so they can be put into a Bundle.
 * writeToParcel writes the entry count, then each key and its value as an int in the array's key
 * order. CREATOR reads the same sequence back and rebuilds the map with put.
 */
package com.evernote.android.multishotcamera.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.LongSparseArray;

/**
 * Sparse long-to-boolean map that can be put into a Bundle.
 */
public class SparseBooleanKeyLongArray implements Parcelable {

    private final LongSparseArray<Boolean> mValues = new LongSparseArray<>();

    public SparseBooleanKeyLongArray() {
    }

    public void put(long key, boolean value) {
        mValues.put(key, value);
    }

    public boolean get(long key) {
        // An absent key reads as false, so get cannot tell a stored false from a missing key.
        // indexOfKey, which is negative when the key is absent, can.
        return mValues.get(key, false);
    }

    public void delete(long key) {
        mValues.delete(key);
    }

    public int indexOfKey(long key) {
        return mValues.indexOfKey(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel format: count, then a long key and an int of 1 or 0 for each entry.
        dest.writeInt(mValues.size());
        for (int i = 0; i < mValues.size(); i++) {
            dest.writeLong(mValues.keyAt(i));
            dest.writeInt(mValues.valueAt(i) ? 1 : 0);
        }
    }

    public static final Creator<SparseBooleanKeyLongArray> CREATOR = new Creator<SparseBooleanKeyLongArray>() {
        @Override
        public SparseBooleanKeyLongArray createFromParcel(Parcel in) {
            SparseBooleanKeyLongArray array = new SparseBooleanKeyLongArray();
            int size = in.readInt();
            for (int i = 0; i < size; i++) {
                // Reads pairs in the written order, and only 1 counts as true.
                array.put(in.readLong(), in.readInt() == 1);
            }
            return array;
        }

        @Override
        public SparseBooleanKeyLongArray[] newArray(int size) {
            return new SparseBooleanKeyLongArray[size];
        }
    };
}
