/*
 * Draws a resource image inside a gray box in place of text in the editor, and only the resource
 * id is parcelled. getSize decodes the bitmap on its first call and stores the box width. draw
 * relies on that stored width, so layout must size the span before it is drawn.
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

/**
 * Custom span that draws an image resource on a filled background in the rich text editor
 * <p/>
 *
 */
public class EvernoteImageSpan extends ReplacementSpan implements EvernoteCustomSpan {

    public static final String DEFAULT_STR = " ";
    public static final int PADDING_VERTICAL = 6;
    public static final int PADDING_HORIZONTAL = 6;
    int resourceId;
    Bitmap bitmap;
    /**
     * Set by getSize and read by draw; it stays 0 until getSize runs, which gives a zero-width
     * box.
     */
    private int mSize;

    /**
     * Only the resource id travels through the Parcel; the bitmap and size are rebuilt on the next
     * layout.
     */
    public EvernoteImageSpan(Parcel origin) {
        resourceId = origin.readInt();
    }

    public EvernoteImageSpan(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        paint.setColor(EvernoteDecryptedTextSpan.BACKGROUND_COLOR);
        paint.setStyle(Paint.Style.FILL);
        // The background is painted even without a bitmap, and the color and style are set on the
        // Paint passed in, so the caller's paint keeps them afterwards.
        canvas.drawRect(x, top, x + mSize, bottom, paint);

        if (bitmap == null) {
            // A failed decode, or a draw before getSize, leaves bitmap null, so only the gray box
            // is shown.
            return;
        }
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image is scaled to the box width less 6 px on each side and to the full line height;
        // for example, x = 100 and mSize 36 give 106 to 130.
        RectF dst = new RectF(x + (PADDING_HORIZONTAL), top, x + mSize - (PADDING_HORIZONTAL), bottom);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(AppGlobals.getApplication().getResources(), resourceId);    //TODO: Need to scale the bitmap
        }
        // Width plus 6 px on each side, e.g. a 24 px image gives 36; a failed decode gives 0.
        mSize = bitmap == null ? 0 : bitmap.getWidth() + 2 * PADDING_HORIZONTAL;
        return mSize;
    }

    @Override
    public int getSpanId() {
        return IMAGE_SPAN_ID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(resourceId);
    }

    /**
     * The creator to generate your own Parcelable
     */
    public static final Parcelable.Creator<EvernoteImageSpan> CREATOR = new Parcelable.Creator<EvernoteImageSpan>() {
        @Override
        public EvernoteImageSpan createFromParcel(Parcel origin) {
            return new EvernoteImageSpan(origin);
        }

        @Override
        public EvernoteImageSpan[] newArray(int i) {
            return new EvernoteImageSpan[i];
        }
    };
}
