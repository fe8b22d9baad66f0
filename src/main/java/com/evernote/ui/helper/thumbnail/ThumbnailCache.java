package com.evernote.ui.helper.thumbnail;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The note thumbnails kept in memory, dropped when the UI is hidden. */
public final class ThumbnailCache {
    private static final ThumbnailCache INSTANCE = new ThumbnailCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ThumbnailCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
        cache.evictAll();
    }
}
