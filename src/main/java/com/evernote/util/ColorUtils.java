package com.evernote.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Colour blending and drawable tinting.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour the given fraction of the way from {@code from} to {@code to}, channel by channel. */
    public static int blendColors(int from, int to, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inverse + Color.red(to) * ratio),
                Math.round(Color.green(from) * inverse + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio));
    }

    public static int blend(int from, int to, float ratio) {
        return blendColors(from, to, ratio);
    }

    /** Tints the drawable in place; with {@code mutate} its state is first made its own. */
    public static void tintDrawable(Drawable drawable, int color, boolean mutate) {
        if (drawable == null) {
            return;
        }
        (mutate ? drawable.mutate() : drawable).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static void tint(Drawable drawable, int color, boolean mutate) {
        tintDrawable(drawable, color, mutate);
    }
}
