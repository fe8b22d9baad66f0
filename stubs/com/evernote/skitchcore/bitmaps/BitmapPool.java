// Stands in for the Skitch core (com.evernote.skitchcore.bitmaps): scratch bitmaps the drawing tools reuse.
package com.evernote.skitchcore.bitmaps;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class BitmapPool {
    private static final BitmapPool INSTANCE = new BitmapPool();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    private BitmapPool() {
    }

    public static BitmapPool getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    /** Recycles and forgets every pooled bitmap. */
    public synchronized void clear() {
        for (Bitmap b : bitmaps) {
            if (!b.isRecycled()) {
                b.recycle();
            }
        }
        bitmaps.clear();
    }
}
