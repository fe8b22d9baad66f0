package com.evernote.note.composer.richtext;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Custom span object for the rich text editor. It represents an alignment span object.
 * <p/>
 * It holds the span style data such that data is persistent throughout serialization (ex. Parcelable
 * passing and screen rotation).
 *
 */
public class EvernoteAlignmentSpan implements EvernoteCustomSpan {

    /**
     * String to persist the style.
     */
    public String mStyle;

    /**
     * To determine if applied to persistent media string.
     */
    public boolean mPersisted;

    public EvernoteAlignmentSpan(String style) {
        mStyle = style;
    }

    /**
     * Reads the flag byte written by writeToParcel; 0 leaves mStyle null. mPersisted is not
     * carried.
     */
    public EvernoteAlignmentSpan(Parcel origin) {
        if (origin.readByte() == 1) {
            mStyle = origin.readString();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A presence byte comes first so a null style survives the round trip; the reader depends
        // on this order.
        if (mStyle == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeString(mStyle);
        }
    }

    @Override
    public int getSpanId() {
        return ALIGNMENT_SPAN_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator to generate your own Parcelable
     */
    public static final Parcelable.Creator<EvernoteAlignmentSpan> CREATOR = new Parcelable.Creator<EvernoteAlignmentSpan>() {
        @Override
        public EvernoteAlignmentSpan createFromParcel(Parcel origin) {
            return new EvernoteAlignmentSpan(origin);
        }

        @Override
        public EvernoteAlignmentSpan[] newArray(int i) {
            return new EvernoteAlignmentSpan[i];
        }
    };
}
