/*
 * Maps int keys to long values in two parallel arrays, kept sorted by key in the first mSize
 * slots. Lookups use a binary search, while inserts and removals shift the tail of both arrays so
 * that keys and values stay aligned. Slots past mSize are ignored and later overwritten. Parceling
 * writes both whole arrays and then the count, and the Parcel constructor must read them in that
 * order.
 */
package com.evernote.android.camera.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sparse int-to-long map like {@link android.util.SparseLongArray} that implements
 * {@link Cloneable} and {@link Parcelable}.
 */
@SuppressWarnings("unused")
public class SparseLongArraySupport implements Cloneable, Parcelable {
    /**
     * Keys in ascending order in [0, mSize); the value for mKeys[i] is mValues[i].
     */
    private int[] mKeys;
    private long[] mValues;
    private int mSize;

    public SparseLongArraySupport() {
        this.mValues = new long[10];
        this.mKeys = new int[10];
        this.mSize = 0;
    }

    /**
     * Only the count is reset; the old slots are overwritten by later puts.
     */
    public void clear() {
        this.mSize = 0;
    }

    public void remove(int key) {
        // Shifts the tail left over index i: keys {2,5,9}, removing 5 gives i=1, copies the single
        // key 9 to index 1, size becomes 2.
        int i = binarySearch(this.mKeys, this.mSize, key);
        if (i >= 0) {
            // System.arrayCopy(src, srcPos, dest, destPos, length)
            System.arraycopy(this.mKeys, i + 1, this.mKeys, i, this.mSize - (i + 1));
            System.arraycopy(this.mValues, i + 1, this.mValues, i, this.mSize - (i + 1));
            this.mSize--;
        }
    }

    /**
     * Returns the index if the value is found, otherwise the bitwise complement of the insertion
     * point, which is always negative. Searching 7 in {2,5,9} ends with lo=2 and returns ~2=-3.
     */
    private static int binarySearch(int[] a, int count, int value) {
        int lo = 0;
        int hi = count - 1;

        while (lo <= hi) {
            // An unsigned shift keeps the midpoint correct even if lo+hi overflows int.
            final int mid = (lo + hi) >>> 1;
            final int midValue = a[mid];

            if (midValue < value) {
                lo = mid + 1;
            } else if (midValue > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }

    /**
     * Reads keys, values and count in the order writeToParcel writes them.
     */
    protected SparseLongArraySupport(Parcel source) {
        mKeys = source.createIntArray();
        mValues = source.createLongArray();
        mSize = source.readInt();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SparseLongArraySupport clone = null;
        try {
            clone = (SparseLongArraySupport) super.clone();
            // Copies the arrays so the clone and the original do not share storage; mSize is
            // copied by super.clone.
            clone.mKeys = this.mKeys.clone();
            clone.mValues = this.mValues.clone();
        } catch (CloneNotSupportedException ignored) {}

        return clone;
    }

    public long get(int key, long valueIfKeyNotFound) {
        int i = binarySearch(this.mKeys, this.mSize, key);

        // A negative index means the key is absent, so the given default is returned.
        if (i < 0) {
            return valueIfKeyNotFound;
        }
        return this.mValues[i];
    }

    public void put(int key, long value) {
        int i = binarySearch(this.mKeys, this.mSize, key);

        if (i >= 0) {
            // An existing key is overwritten in place and the size does not change.
            this.mValues[i] = value;
        } else {
            // Turns the complement back into the insertion point, for example -3 becomes 2.
            i = ~i;

            // If there is room, the mSize-i entries from i onward move one slot right.
            if (this.mSize + 1 <= this.mKeys.length) {
                System.arraycopy(this.mKeys, i, this.mKeys, i + 1, this.mSize - i);
                this.mKeys[i] = key;
            } else {
                // When full, the capacity grows to 8 for up to 4 entries, otherwise it doubles: a
                // full array of 10 becomes 20, with the new key placed between the copied head and
                // tail.
                int[] nkeys = new int[this.mSize <= 4 ? 8 : this.mSize * 2];
                System.arraycopy(this.mKeys, 0, nkeys, 0, i);
                nkeys[i] = key;
                System.arraycopy(this.mKeys, i, nkeys, i + 1, this.mKeys.length - i);
                this.mKeys = nkeys;
            }

            // Same growth rule for values, so each value keeps its key's index.
            if (this.mSize + 1 <= this.mValues.length) {
                System.arraycopy(this.mValues, i, this.mValues, i + 1, this.mSize - i);
                this.mValues[i] = value;
            } else {
                long[] nvalues = new long[this.mSize <= 4 ? 8 : this.mSize * 2];
                System.arraycopy(this.mValues, 0, nvalues, 0, i);
                nvalues[i] = value;
                System.arraycopy(this.mValues, i, nvalues, i + 1, this.mValues.length - i);
                this.mValues = nvalues;
            }

            this.mSize++;
        }
    }

    @Override
    public String toString() {
        if (this.mSize <= 0) {
            return "{}";
        } else {
            // Reserves about 28 characters per entry.
            StringBuilder buffer = new StringBuilder(this.mSize * 28);
            buffer.append('{');

            for (int i = 0; i < this.mSize; i++) {
                if (i > 0) {
                    buffer.append(", ");
                }

                int key = this.mKeys[i];
                buffer.append(key);
                buffer.append('=');
                long value = this.mValues[i];
                buffer.append(value);
            }

            buffer.append('}');
            return buffer.toString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Whole arrays are written, including slots past mSize.
        dest.writeIntArray(this.mKeys);
        dest.writeLongArray(this.mValues);
        dest.writeInt(mSize);
    }

    public static final Creator<SparseLongArraySupport> CREATOR = new Creator<SparseLongArraySupport>() {
        @Override
        public SparseLongArraySupport createFromParcel(Parcel in) {
            return new SparseLongArraySupport(in);
        }

        @Override
        public SparseLongArraySupport[] newArray(int size) {
            return new SparseLongArraySupport[size];
        }
    };
}
