package com.evernote.util;

import android.os.Build;
import android.util.Log;

/**
 * Records non-fatal errors the app catches and keeps running after.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /** Whether a fragment may build one of its dialogs now: only while it is attached to its activity. */
    public static boolean canBuildDialog(int dialogId, androidx.fragment.app.Fragment fragment) {
        return fragment != null && !fragment.isRemoving() && !fragment.isDetached() && fragment.getActivity() != null;
    }

    /** The installed app's version code, which reports are tagged with. */
    public static long versionCode() {
        try {
            android.content.Context context = org.koin.java.KoinJavaComponent.get(android.content.Context.class);
            return androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            return 0;
        }
    }

    /** Opens the system's settings page for this app. */
    public static void openAppSettings(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(android.net.Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
    }

    /** The platform's API level. */
    public static int sdkLevel() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static boolean isAtLeastJellyBeanMr1() {
        return sdkLevel() >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isAtLeastLollipop() {
        return sdkLevel() >= android.os.Build.VERSION_CODES.LOLLIPOP;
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
        debugReporting = true;
        android.os.StrictMode.setVmPolicy(new android.os.StrictMode.VmPolicy.Builder()
                .detectLeakedClosableObjects()
                .penaltyLog()
                .build());
    }

    /** Builds for the team (internal builds) show the employee dialog. */
    public static boolean isEmployeeBuild() {
        return release.ReleaseChannel.CURRENT.isInternalBuild();
    }

    public static void initialize() {
        ensureInitialized();
    }

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** True in a process other than the app's main one (a private process is named "package:name"). */
    public boolean getForked() {
        String processName = android.os.Build.VERSION.SDK_INT >= 28 ? android.app.Application.getProcessName() : null;
        return processName != null && processName.contains(":");
    }

    public static void report(Throwable throwable) {
        Log.e(TAG, "non-fatal error", throwable);
        if (debugReporting) {
            Log.e(TAG, Log.getStackTraceString(throwable));
        }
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

    private static volatile boolean debugReporting;

    /** Readies the WebView cookie store before a cookie is set, as the older platforms need. */
    @SuppressWarnings("deprecation")
    public static void prepareCookieManager() {
        android.webkit.CookieSyncManager.createInstance(com.obnevio.login.AppGlobals.getApplication());
    }

    /** Ends the crash report that the crash dialog holds open, with the logs sent or not. */
    public static void finishCrashReport(boolean sent) {
        Log.i(TAG, sent ? "crash report sent with logs" : "crash report closed unsent");
    }

    /** The first line of a message, at most 50 characters: the summary a notice shows as its title. */
    public static String describe(String message) {
        String first = message == null ? "" : message.split("\n", -1)[0].trim();
        return first.length() > 50 ? first.substring(0, 50) : first;
    }

    /** The {@code depth} frames that called the caller, one "class.method:line" a line. */
    public static String getCallerTrace(int depth) {
        return getCallStack(depth, true);
    }

    /**
     * Up to {@code depth} frames of the current stack above this helper; {@code skipCaller} leaves out the
     * method that asks.
     */
    public static String getCallStack(int depth, boolean skipCaller) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int start = 0;
        while (start < stack.length && !stack[start].getClassName().equals(ErrorReporter.class.getName())) {
            start++;
        }
        while (start < stack.length && stack[start].getClassName().equals(ErrorReporter.class.getName())) {
            start++;
        }
        if (skipCaller) {
            start++;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < stack.length && i < start + depth; i++) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(stack[i].getClassName()).append('.').append(stack[i].getMethodName()).append(':').append(stack[i].getLineNumber());
        }
        return sb.toString();
    }
}
