/*
 * Carries a relative text-size proportion, plus the tag name and attribute/value pairs it was
 * built from, and copies them through a Parcel using writeToParcel and the Parcel constructor,
 * which CREATOR calls. Both sides must keep one field order: a float proportion, an int encrypted
 * flag, a byte tag-present marker, then the tag, a pair count and alternating attribute and value
 * strings. mPersistedStart and mPersistedEnd are not parceled, so a copy read back has them false.
 */
package com.evernote.note.composer.richtext;

import android.os.Parcel;
import android.os.Parcelable;

public class EvernoteRelativeSizeSpan implements EvernoteCustomSpan {
    public static final Parcelable.Creator<EvernoteRelativeSizeSpan> CREATOR = new Parcelable.Creator<EvernoteRelativeSizeSpan>() {
        public final EvernoteRelativeSizeSpan createFromParcel(Parcel parcel) {
            return new EvernoteRelativeSizeSpan(parcel);
        }

        public final EvernoteRelativeSizeSpan[] newArray(int size) {
            return new EvernoteRelativeSizeSpan[size];
        }
    };
    public boolean mPartOfEncryptedSpan = false;
    public float mProportion;
    public String[] mAttrs = null;
    public String mTagName = null;
    public boolean mPersistedStart = false;
    public boolean mPersistedEnd = false;
    public String[] mVals = null;

    public EvernoteRelativeSizeSpan(float proportion, String tagName, String[] attrs, String[] vals) {
        mProportion = proportion;
        mTagName = tagName;
        mAttrs = attrs;
        mVals = vals;
    }

    public EvernoteRelativeSizeSpan(Parcel parcel) {
        this.mProportion = parcel.readFloat();
        boolean partOfEncryptedSpan = false;
        if (parcel.readInt() == 1) {
            partOfEncryptedSpan = true;
        }
        this.mPartOfEncryptedSpan = partOfEncryptedSpan;
        // A 0 marker means no tag was written, so mTagName, mAttrs and mVals stay null.
        if (parcel.readByte() == 1) {
            this.mTagName = parcel.readString();
            int readInt = parcel.readInt();
            // A count of 0 leaves both arrays null rather than empty.
            if (readInt > 0) {
                this.mAttrs = new String[readInt];
                this.mVals = new String[readInt];
                for (int i = 0; i < readInt; i++) {
                    String[] attrs = this.mAttrs;
                    attrs[i] = parcel.readString();
                    String[] vals = this.mVals;
                    vals[i] = parcel.readString();
                }
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int getSpanId() {
        return 1004;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloat(this.mProportion);
        parcel.writeInt(this.mPartOfEncryptedSpan ? 1 : 0);
        String tagName = this.mTagName;
        if (tagName != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(this.mTagName);
            String[] attrs = this.mAttrs;
            // With a tag but a missing attribute or value array, a count of 0 is written, so the
            // reader ends up with null arrays.
            if (attrs == null || this.mVals == null) {
                parcel.writeInt(0);
                return;
            }
            // The attribute array's length sets the pair count; for example tag "font", attrs
            // {"size"} and vals {"2"} write 1, "font", 1, "size", "2".
            int length = attrs.length;
            parcel.writeInt(length);
            for (int i = 0; i < length; i++) {
                parcel.writeString(this.mAttrs[i]);
                parcel.writeString(this.mVals[i]);
            }
            return;
        }
        parcel.writeByte((byte) 0);
    }
}
