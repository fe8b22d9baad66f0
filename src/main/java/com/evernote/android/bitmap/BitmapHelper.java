package com.evernote.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/** A decoded bitmap, made from the compressed bytes of an image file. */
public final class BitmapHelper {

    private final Bitmap mBitmap;

    private BitmapHelper(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /** Decodes the bytes; bytes that are no image give an IOException. */
    public static BitmapHelper fromBytes(byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            throw new IOException("could not decode bitmap");
        }
        return new BitmapHelper(bitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
