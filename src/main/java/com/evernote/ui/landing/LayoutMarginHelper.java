/*
 * Gives a view only a bottom margin, 40dp on screens taller than 640dp and 16dp otherwise, then
 * applies the layout params to that view.
 */
package com.evernote.ui.landing;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import account.LoginUtils;

public final class LayoutMarginHelper {

    public static void applyLandingMargins(View view, LinearLayout.LayoutParams layoutParams, Resources resources) {
        // screens taller than 640dp get a larger bottom margin
        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
        int def = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
        int bottomMargin;
        // Pixels divided by density gives dp. For example, 2400px at density 3.0 is 800dp, over
        // 640, so 40dp is used; 1920px at 3.0 is exactly 640, not greater, so 16dp is used.
        if ((heightPixels / LoginUtils.getDisplayDensity()) > 640.0F) {
            bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
        } else {
            bottomMargin = def;
        }
        // The left, top and right margins are set to 0, which overwrites any earlier values in
        // layoutParams.
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        view.setLayoutParams(layoutParams);
    }
}
