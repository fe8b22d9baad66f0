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

    /**
     * A colour as the editor reports it: "#RRGGBB" (or any form {@link Color#parseColor} takes),
     * "rgb(r, g, b)" or "rgba(r, g, b, a)" with the alpha from 0 to 1.
     */
    public static int parseColor(String color) {
        String value = color.trim();
        int open = value.indexOf('(');
        if (open > 0 && value.endsWith(")") && value.substring(0, open).trim().toLowerCase().startsWith("rgb")) {
            String[] parts = value.substring(open + 1, value.length() - 1).split(",");
            int red = Integer.parseInt(parts[0].trim());
            int green = Integer.parseInt(parts[1].trim());
            int blue = Integer.parseInt(parts[2].trim());
            int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
            return Color.argb(alpha, red, green, blue);
        }
        return Color.parseColor(value);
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
