// Stands in for the old Weibo SDK's UIUtils.dip2px (dp to px).
package com.sina.weibo.sdk.utils;

import android.content.Context;

public final class UIUtils {

    private UIUtils() {
    }

    public static int dip2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
