package com.evernote.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Questions about other apps on the device. */
public final class CommonBroadcastHelper {
    private CommonBroadcastHelper() {
    }

    /**
     * The app's parts other apps and widgets are told apart by; common broadcasts carry their id
     * (EXTRA_CALLING_APP_ID, EXTRA_APP_ID).
     */
    public enum CommonApp {
        EVERNOTE_WIDGET(1),
        EVERNOTE(2);

        private final int id;

        CommonApp(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /** The app with this id; an id no app has is an IllegalArgumentException. */
        public static CommonApp intToApp(int id) {
            for (CommonApp app : values()) {
                if (app.id == id) {
                    return app;
                }
            }
            throw new IllegalArgumentException("unknown common app id: " + id);
        }
    }

    /** The app this code runs in: the notes app, which the widgets ship inside. */
    public static CommonApp getThisApp(Context context) {
        return CommonApp.EVERNOTE;
    }

    /** Another of the common apps was installed: the widget's install state is tracked anew. */
    public static void onAppInstalled(Context context, CommonApp app) {
        com.evernote.shared.base.core.logging.Logger2.log("onAppInstalled() app=" + app);
        if (app == CommonApp.EVERNOTE_WIDGET) {
            com.evernote.util.WidgetTracker.trackWidgetInstallState(context);
        }
    }

    /** This app was upgraded: the widget's install state is tracked anew. */
    public static void onAppUpgraded(Context context) {
        com.evernote.shared.base.core.logging.Logger2.log("onAppUpgraded()");
        com.evernote.util.WidgetTracker.trackWidgetInstallState(context);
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

    /**
     * Puts the app part on the home screen: the widget, which ships inside this app, is offered to
     * the launcher to pin (a launcher that can't pin widgets is not asked).
     */
    public static void installApp(Context context, CommonApp app) {
        if (app == CommonApp.EVERNOTE_WIDGET && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(context);
            if (manager.isRequestPinAppWidgetSupported()) {
                manager.requestPinAppWidget(new android.content.ComponentName(context,
                        com.evernote.widget.EvernoteWidgetProvider.class), null, null);
            }
        }
    }

    /** Opens this app's listing in the app store. */
    public static void openAppStore(Context context) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            com.evernote.util.ToastUtils.show(com.obnevio.verse.R.string.app_not_found, 1);
        }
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
