package com.evernote.util;

import android.util.Log;

/**
 * Records non-fatal errors the app catches and keeps running after.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /** Whether a fragment may build one of its dialogs now: only while it is attached to its activity. */
    public static boolean canBuildDialog(int dialogId, com.evernote.ui.landing.base.BetterFragment<?> fragment) {
        return fragment != null && fragment.isAttachedToActivity();
    }

    /** The installed app's version code, which reports are tagged with. */
    public static long versionCode() {
        try {
            android.content.Context context = com.obnevio.login.AppGlobals.getApplication();
            return androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The platform's API level. */
    public static int sdkLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static boolean isAtLeastMarshmallow() {
        return sdkLevel() >= android.os.Build.VERSION_CODES.M;
    }

    public static boolean isAtLeastNougat() {
        return sdkLevel() >= android.os.Build.VERSION_CODES.N;
    }

    /** Whether layout params know start/end margins. */
    public static boolean supportsMarginEnd() {
        return sdkLevel() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Nothing to set up: reports go to the log. */
    public static void ensureInitialized() {
    }

    /** For debug builds: the platform also logs leaked closables and similar slips. */
    public static void enableDebugReporting() {
        android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }

    /** Builds for the team (internal builds) show the employee dialog. */
    public static boolean isEmployeeBuild() {
        return com.obnevio.login.AppGlobals.features().isInternalBuild();
    }

    public static void initialize() {
        ensureInitialized();
    }

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** True in a process other than the app's main one (its name differs from the package name). */
    public boolean getForked() {
        android.content.Context context = com.obnevio.login.AppGlobals.getApplication();
        return android.os.Build.VERSION.SDK_INT >= 28
                && !context.getPackageName().equals(android.app.Application.getProcessName());
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "non-fatal error", throwable);
    }

    public static void reportException(Throwable throwable) {
        report(throwable);
    }

    public static void reportError(Throwable throwable) {
        report(throwable);
    }

    public static void logException(Throwable throwable) {
        report(throwable);
    }

    public static void logNonFatal(Throwable throwable) {
        report(throwable);
    }
}
