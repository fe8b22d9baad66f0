package com.evernote.util;

import android.util.Log;

/**
 * Records non-fatal errors the app catches and keeps running after.
 */
public final class ErrorReporter {
    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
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
