/*
 * Four avatar size buckets. Each bucket's edge length in pixels is computed once, when the enum is
 * first initialized, as its dp value times the display density, rounded up. getAvatarSizeFor picks
 * the smallest bucket that fits a width.
 */
package com.evernote.ui.avatar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.obnevio.login.AppGlobals;

public enum AvatarSize {
    SMALL(48), MEDIUM(64), LARGE(128), XLARGE(256);

    int mWidthHeightPx;

    AvatarSize(int defaultPixels) {
        WindowManager wm = (WindowManager) AppGlobals.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For example, 128 dp at density 1.5 gives 192 px; 48 at 2.75 gives 132.
        mWidthHeightPx = (int) Math.ceil(defaultPixels * metrics.density);
    }

    public int getWidthPx() {
        return mWidthHeightPx;
    }

    public int getHeightPx() {
        return mWidthHeightPx;
    }

    public static AvatarSize getAvatarSizeFor(int pixels) {
        for (AvatarSize avatarSize : AvatarSize.values()) {
            // Allows 4 px of slack, checking from smallest to largest. At density 2 a width of 100
            // still gets SMALL (96 px). Widths beyond XLARGE plus 4 fall through to XLARGE.
            if (pixels <= avatarSize.getWidthPx() + 4) {
                return avatarSize;
            }
        }
        return XLARGE;
    }
}
