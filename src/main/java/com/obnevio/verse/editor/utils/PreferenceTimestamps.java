/*
 * Stores the current wall-clock time, in milliseconds since the epoch, in shared preferences under
 * a key the caller gives. The preferences file is opened on first use and then reused.
 */
package com.obnevio.verse.editor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PreferenceUtils;

/**
 * Helpers to persist timestamps in shared preferences.
 *
 */
public final class PreferenceTimestamps {
    /**
     * Set on the first recordTimestamp call from that call's context and kept for the life of the
     * process. Later contexts are not used to reopen it.
     */
    private static SharedPreferences prefs;

    /**
     * Record a timestamp into shared preferences.
     */
    public static void recordTimestamp(Context context, String key) {
        if (prefs == null) {
            synchronized (PreferenceTimestamps.class) {
                if (prefs == null) {
                    prefs = context.getSharedPreferences(
                        PreferenceUtils.getPreferencesName(context), Context.MODE_MULTI_PROCESS);
                }
            }
        }
        // apply() updates the in-memory value at once and writes to disk in the background. A
        // repeated key overwrites the earlier timestamp.
        prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }

}
