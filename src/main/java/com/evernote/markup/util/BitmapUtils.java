package com.evernote.markup.util;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Bitmap allocation for the markup code; the caller names itself so a failed allocation can be
 * traced to it.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    public static Bitmap createBitmap(String caller, int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, caller + ": no memory for a " + width + "x" + height + " bitmap", e);
            throw e;
        }
    }

    /** The pixel format for full-colour page bitmaps. */
    public static Bitmap.Config getDefaultConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
