/*
 * Marks decrypted text in the editor while carrying its encrypted form, cipher, cipher length and
 * hint. The paint is left unchanged. The four strings go through a Parcel as a presence byte
 * followed by the string, written and read in the same fixed order. The persisted flag is not
 * parcelled.
 */
package com.evernote.note.composer.richtext;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Custom span for decrypted text in the rich text editor
 * An encrypted span consists of these values:
 * 1. EncryptedText - The text in base64 form
 * 2. cipher - The cipher the client encrypted the text
 * 3. Hint - An optional hint if the users entered one
 * 4. Length - The length of the Encrypted Text
 * <p/>
 *
 */
public class EvernoteDecryptedTextSpan extends CharacterStyle implements EvernoteCustomSpan {
    /**
     * Light gray fill, which the image span also uses for its background.
     */
    public static final int BACKGROUND_COLOR = Color.parseColor("#dfdfdf");

    public String mEncryptedText;
    public String mCipher;
    public String mHint;
    public String mCipherLen;
    public boolean mPersisted;

    public EvernoteDecryptedTextSpan(String encryptedText, String cipher, String cipherLen, String hint) {
        mEncryptedText = encryptedText;
        mCipher = cipher;
        mCipherLen = cipherLen;
        mHint = hint;
    }

    /**
     * Must read the fields in the order writeToParcel writes them (encrypted text, cipher, length,
     * hint) and consume one byte for each; a 0 byte leaves that field null.
     */
    public EvernoteDecryptedTextSpan(Parcel origin) {
        if (origin.readByte() == 1) {
            mEncryptedText = origin.readString();
        }
        if (origin.readByte() == 1) {
            mCipher = origin.readString();
        }
        if (origin.readByte() == 1) {
            mCipherLen = origin.readString();
        }
        if (origin.readByte() == 1) {
            mHint = origin.readString();
        }
    }

    /**
     * Leaves the paint untouched, so the text looks like ordinary text while the span carries the
     * data.
     */
    @Override
    public void updateDrawState(TextPaint paint) {

    }

    @Override
    public int getSpanId() {
        return DECRYPTED_SPAN_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The presence byte keeps a null field distinct from an empty string across the Parcel;
        // the reading constructor depends on it.
        if (mEncryptedText != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(mEncryptedText);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (mCipher != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(mCipher);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (mCipherLen != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(mCipherLen);
        } else {
            parcel.writeByte((byte) 0);
        }
        if (mHint != null) {
            parcel.writeByte((byte) 1);
            parcel.writeString(mHint);
        } else {
            parcel.writeByte((byte) 0);
        }
    }

    /**
     * The creator to generate your own Parcelable
     */
    public static final Parcelable.Creator<EvernoteDecryptedTextSpan> CREATOR = new Parcelable.Creator<EvernoteDecryptedTextSpan>() {
        @Override
        public EvernoteDecryptedTextSpan createFromParcel(Parcel origin) {
            return new EvernoteDecryptedTextSpan(origin);
        }

        @Override
        public EvernoteDecryptedTextSpan[] newArray(int i) {
            return new EvernoteDecryptedTextSpan[i];
        }
    };
}
