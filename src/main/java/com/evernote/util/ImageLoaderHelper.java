package com.evernote.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

/** Draws resources into bitmaps of a given size. */
public final class ImageLoaderHelper {
    private ImageLoaderHelper() {
    }

    /**
     * The drawable [resId] drawn at [width] x [height] (keeping its aspect ratio inside that box
     * when [keepRatio]); null when the resource is not a drawable.
     */
    public static Bitmap decodeScaledBitmap(Resources resources, int resId, int width, int height, boolean keepRatio) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, resId, null);
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        int w = width;
        int h = height;
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        if (keepRatio && iw > 0 && ih > 0) {
            float scale = Math.min((float) width / iw, (float) height / ih);
            w = Math.max(1, Math.round(iw * scale));
            h = Math.max(1, Math.round(ih * scale));
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
