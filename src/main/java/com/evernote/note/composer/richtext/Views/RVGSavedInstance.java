/*
 * Base parcelable snapshot of an editor block, holding its view type, focus flag and id;
 * subclasses parcel their own fields after these three.
 */
package com.evernote.note.composer.richtext.Views;

import android.os.Parcel;
import android.os.Parcelable;

public class RVGSavedInstance implements Parcelable {
    public String mViewType = null;
    public boolean mHasFocus = false;
    public long mViewGroupId = 0;

    public RVGSavedInstance(long viewGroupId, boolean hasFocus) {
        mHasFocus = hasFocus;
        // An id of 0 is replaced with System.nanoTime(), so a block saved without an id still gets
        // one.
        mViewGroupId = (viewGroupId == 0) ? System.nanoTime() : viewGroupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mViewType);
        parcel.writeInt((mHasFocus) ? 1 : 0);
        parcel.writeLong(mViewGroupId);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new RVGSavedInstance(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new RVGSavedInstance[i];
        }
    };

    /**
     * Reads the fields in the order writeToParcel wrote them; focus comes back true for any
     * positive int.
     */
    protected RVGSavedInstance(Parcel parcel) {
        mViewType = parcel.readString();
        mHasFocus = (parcel.readInt() > 0) ? true : false;
        mViewGroupId = parcel.readLong();
    }
}
