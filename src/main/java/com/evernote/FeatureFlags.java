package com.evernote;

import com.obnevio.login.AppGlobals;

/**
 * Features still being tried out: on in development builds only.
 */
public enum FeatureFlags {
    SMOOTH_PROGRESS_BAR;

    /** Whether the device can hold the app's widgets (its launcher takes home screen widgets). */
    public static boolean isWidgetAvailable() {
        return AppGlobals.getAppContext().getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_APP_WIDGETS);
    }

    public boolean isEnabled() {
        return AppGlobals.getFeatureUtil().isDevelopment();
    }
}
