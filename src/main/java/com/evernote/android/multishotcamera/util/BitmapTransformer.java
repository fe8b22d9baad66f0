package com.evernote.android.multishotcamera.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.evernote.android.bitmap.BitmapFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Turns, flips and crops a bitmap step by step, then writes it out compressed. */
public final class BitmapTransformer {

    private Bitmap mBitmap;

    public BitmapTransformer(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** Keeps the centered square whose side is the shorter edge. */
    public BitmapTransformer cropSquare() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        int size = Math.min(width, height);
        replace(Bitmap.createBitmap(mBitmap, (width - size) / 2, (height - size) / 2, size, size));
        return this;
    }

    /** Turns the bitmap clockwise by the degrees. */
    public BitmapTransformer rotate(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        replace(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
        return this;
    }

    /** Mirrors the bitmap, left to right when horizontal, else top to bottom. */
    public BitmapTransformer flip(boolean horizontal) {
        Matrix matrix = new Matrix();
        if (horizontal) {
            matrix.preScale(-1f, 1f);
        } else {
            matrix.preScale(1f, -1f);
        }
        replace(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
        return this;
    }

    public Compressor compress() {
        return new Compressor(mBitmap);
    }

    private void replace(Bitmap bitmap) {
        if (bitmap != mBitmap) {
            mBitmap.recycle();
            mBitmap = bitmap;
        }
    }

    /** Writes the bitmap in the chosen format (JPEG unless told otherwise) at full quality. */
    public static final class Compressor {
        private final Bitmap mBitmap;
        private BitmapFormat mFormat = BitmapFormat.JPEG;

        Compressor(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public Compressor apply(BitmapFormat format) {
            mFormat = format;
            return this;
        }

        public void writeTo(File file) throws IOException {
            OutputStream out = new FileOutputStream(file);
            try {
                if (!mBitmap.compress(mFormat.getCompressFormat(), 100, out)) {
                    throw new IOException("could not compress bitmap");
                }
            } finally {
                IoUtil.close(out);
            }
        }
    }
}
