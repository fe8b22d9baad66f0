package com.obnevio.verse.utils;

import app.prefs.PreferenceUtils;

public final class CrashWindow {
    // -2 means not loaded yet, -1 means no crash has been recorded
    private static long lastCrashTime = -2;

    // True if the last recorded crash happened less than the given number of milliseconds ago.
    public static boolean isWithinCrashWindow(long windowMillis) {
        // Reads the preference once; later calls use the cached value even if it changes.
        if (lastCrashTime == -2) {
            lastCrashTime = PreferenceUtils.getLong2(-1L, "LAST_CRASH_TIME");
        }
        long crashTime = lastCrashTime;
        // For example, a crash 30000 ms ago with windowMillis = 60000 returns true; with
        // windowMillis = 30000 it returns false.
        return (crashTime == -1 || (System.currentTimeMillis() - crashTime >= windowMillis)) ? false : true;
    }
}
