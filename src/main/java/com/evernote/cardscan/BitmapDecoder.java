/*
 * An RxJava mapping function; try-with-resources closes the stream whether decoding succeeds,
 * fails or throws.
 */
package com.evernote.cardscan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.functions.Function;

/** Decodes an image stream into a bitmap and closes the stream. */
class BitmapDecoder implements Function<InputStream, Bitmap> {

    @Override
    public Bitmap apply(InputStream in) throws Exception {
        try (InputStream input = in) {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            // decodeStream returns null for undecodable data; throwing makes it an error rather
            // than a null value, which RxJava 2 rejects.
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return bitmap;
        }
    }
}
