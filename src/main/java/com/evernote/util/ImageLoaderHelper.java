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

    /** Shows the image stored as a raw resource in the view. */
    public static void loadRawImage(android.widget.ImageView view, int rawRes, android.content.Context context) {
        try (java.io.InputStream in = context.getResources().openRawResource(rawRes)) {
            view.setImageBitmap(android.graphics.BitmapFactory.decodeStream(in));
        } catch (java.io.IOException | android.content.res.Resources.NotFoundException e) {
            android.util.Log.w("ImageLoaderHelper", "raw image " + rawRes, e);
        }
    }

    /** It keeps no bitmaps between calls: there is nothing to drop. */
    public static void clearCache() {
    }

    /** The marks an SVG decode leaves while it runs; one left over means it crashed the app. */
    private static android.content.SharedPreferences svgState(android.content.Context context) {
        return com.evernote.PreferenceUtil.getNamedPreferences(context, "BITMAP_UTIL_PREF");
    }

    public static boolean hasSvgCrash(android.content.Context context) {
        return !svgState(context).getAll().isEmpty();
    }

    public static void resetSvgCrashState(android.content.Context context) {
        svgState(context).edit().clear().apply();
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
