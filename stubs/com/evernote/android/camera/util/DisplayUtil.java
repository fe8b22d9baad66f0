// Stand-in for the maker's camera library (not served by any registry): display measurements.
package com.evernote.android.camera.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** The display size in pixels, the real size including system bars when asked for. */
    @SuppressWarnings("deprecation")
    public static SizeSupport getDisplaySize(Context context, boolean realSize) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (realSize) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return new SizeSupport(point.x, point.y);
    }
}
