/*
 * Replaces encrypted text in the editor with a fixed-width indicator image while keeping the
 * encrypted form, cipher, cipher length and hint. Layout asks getSize for the width, which is
 * always the dimension resource value. draw scales the bitmap into that width between the line's
 * top and bottom less the padding. The bitmap is decoded on first draw and kept. The four strings
 * are parcelled the same way as in the decrypted span: a presence byte, then the string.
 */
package com.evernote.note.composer.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.ReplacementSpan;

import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

/**
 * Custom span for encrypted text in the rich text editor
 * An encrypted span consists of these values:
 * 1. EncryptedText - The text in base64 form
 * 2. cipher - The cipher the client encrypted the text
 * 3. Hint - An optional hint if the users entered one
 * 4. Length - The length of the Encrypted Text
 * <p/>
 *
 */
public class EvernoteEncryptedTextSpan extends ReplacementSpan implements EvernoteCustomSpan {
    public static final String DEFAULT_STR = ". ";
    /**
     * Resolved from resources when the class first loads, so the application must already exist;
     * the cast from float to int drops any fraction.
     */
    public static final int ENCRYPTED_VIEW_SIZE_IN_PX = (int) AppGlobals.getApplication().getResources().getDimension(R.dimen.encrypted_view_width);

    public String mEncryptedText;
    public String mCipher;
    public String mHint;
    public String mCipherLen;
    /**
     * Not parcelled; a span rebuilt from a Parcel decodes the image again on its first draw.
     */
    private Bitmap mBitmap;
    public boolean mPersisted;
    public static final int PADDING = 3;

    public EvernoteEncryptedTextSpan(String encryptedText, String cipher, String cipherLen, String hint) {
        mEncryptedText = encryptedText;
        mCipher = cipher;
        mCipherLen = cipherLen;
        mHint = hint;
    }

    /**
     * Reads in the order writeToParcel writes; a 0 byte leaves that field null.
     */
    public EvernoteEncryptedTextSpan(Parcel origin) {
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

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (mBitmap == null) {
            // Decoded lazily, so spans that never draw load no image; each span instance keeps its
            // own copy.
            mBitmap = BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), R.drawable.text_encryption_indicator);    //TODO: Need to scale the bitmap
        }
        Rect src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The image is stretched to the full width and to the line height less 3 px at top and
        // bottom, whatever the bitmap's own size; for example, top 10 and bottom 40 give a box
        // from 13 to 37.
        RectF dst = new RectF(x, top + PADDING, x + ENCRYPTED_VIEW_SIZE_IN_PX, bottom - PADDING);
        canvas.drawBitmap(mBitmap, src, dst, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The same width draw uses, so layout and drawing agree; the font metrics are not changed.
        return ENCRYPTED_VIEW_SIZE_IN_PX;
    }

    @Override
    public int getSpanId() {
        return ENCRYPTED_SPAN_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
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
        // The hint goes last, matching the order the Parcel constructor reads.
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
    public static final Parcelable.Creator<EvernoteEncryptedTextSpan> CREATOR = new Parcelable.Creator<EvernoteEncryptedTextSpan>() {
        @Override
        public EvernoteEncryptedTextSpan createFromParcel(Parcel origin) {
            return new EvernoteEncryptedTextSpan(origin);
        }

        @Override
        public EvernoteEncryptedTextSpan[] newArray(int i) {
            return new EvernoteEncryptedTextSpan[i];
        }
    };
}
