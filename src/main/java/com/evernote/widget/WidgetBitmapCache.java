/*
 * Holds widget bitmaps in one process-wide least-recently-used cache. Size is counted in each
 * bitmap's bytes, so once the entries pass 2 MiB in all, the least recently used ones are dropped.
 */
package com.evernote.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The bitmaps the home-screen widgets show, kept in memory. */
public final class WidgetBitmapCache {
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private WidgetBitmapCache() {
    }

    public static LruCache<String, Bitmap> getCache() {
        return CACHE;
    }
}
