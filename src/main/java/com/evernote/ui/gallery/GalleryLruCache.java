/*
 * Least-recently-used bitmap cache keyed by Integer, whose maxSize counts bytes because each entry
 * weighs its pixel storage.
 */
package com.evernote.ui.gallery;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import logging.Logger;

public class GalleryLruCache extends LruCache<Integer, Bitmap> {

    static {
        Logger.forClass(GalleryLruCache.class);
    }

    public GalleryLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        return bitmapSizeInBytes(bitmap);
    }

    protected int bitmapSizeInBytes(Bitmap bitmap) {
        if (bitmap == null) return 0;
        // Row bytes times height: 400-byte rows over 100 rows weigh 40,000; null weighs 0.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
