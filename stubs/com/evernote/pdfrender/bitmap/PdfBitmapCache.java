// Stands in for the maker's PDF render library (com.evernote.pdfrender): page bitmaps kept per document and page.
package com.evernote.pdfrender.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.evernote.pdfrender.PdfDocument;

public class PdfBitmapCache {
    private final LruCache<String, Bitmap> cache;

    public PdfBitmapCache(int maxEntries) {
        cache = new LruCache<>(Math.max(1, maxEntries));
    }

    public PdfBitmapCache() {
        this(32);
    }

    private static String key(PdfDocument document, int page) {
        return System.identityHashCode(document) + ":" + page;
    }

    public Bitmap get(PdfDocument document, int page) {
        return cache.get(key(document, page));
    }

    public void put(PdfDocument document, int page, Bitmap bitmap) {
        if (bitmap != null) {
            cache.put(key(document, page), bitmap);
        }
    }
}
