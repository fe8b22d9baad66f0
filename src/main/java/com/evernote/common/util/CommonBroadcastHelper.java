package com.evernote.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Questions about other apps on the device. */
public final class CommonBroadcastHelper {
    private CommonBroadcastHelper() {
    }

    /** The app's parts other apps and widgets are told apart by. */
    public enum CommonApp {
        EVERNOTE_WIDGET
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    /** The widgets ship inside this app: they count as installed once one of them is placed. */
    public static boolean isAppInstalled(Context context, CommonApp app) {
        for (android.appwidget.AppWidgetProviderInfo info
                : android.appwidget.AppWidgetManager.getInstance(context).getInstalledProviders()) {
            if (info.provider.getPackageName().equals(context.getPackageName())
                    && android.appwidget.AppWidgetManager.getInstance(context).getAppWidgetIds(info.provider).length > 0) {
                return true;
            }
        }
        return false;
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
