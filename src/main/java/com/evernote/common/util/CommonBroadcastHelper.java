package com.evernote.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Questions about other apps on the device. */
public final class CommonBroadcastHelper {
    private CommonBroadcastHelper() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
