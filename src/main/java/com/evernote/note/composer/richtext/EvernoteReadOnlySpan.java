package com.evernote.note.composer.richtext;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Custom span marking read-only text in the rich text editor. It carries no data.
 * <p/>
 *
 */
public class EvernoteReadOnlySpan extends CharacterStyle implements EvernoteCustomSpan {

    /**
     * The int is ignored; CREATOR calls this one with 0.
     */
    public EvernoteReadOnlySpan(int i) {

    }

    public EvernoteReadOnlySpan() {
    }

    /** Nothing is parcelled but the span's type id. */
    public EvernoteReadOnlySpan(Parcel in) {
    }

    @Override
    public void updateDrawState(TextPaint paint) {

    }

    @Override
    public int getSpanId() {
        return READ_ONLY_SPAN_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    /**
     * The creator to generate your own Parcelable
     */
    public static final Parcelable.Creator<EvernoteReadOnlySpan> CREATOR = new Parcelable.Creator<EvernoteReadOnlySpan>() {
        @Override
        public EvernoteReadOnlySpan createFromParcel(Parcel origin) {
            // Nothing was written, so nothing is read from the parcel.
            return new EvernoteReadOnlySpan(0);
        }

        @Override
        public EvernoteReadOnlySpan[] newArray(int i) {
            return new EvernoteReadOnlySpan[i];
        }
    };
}
