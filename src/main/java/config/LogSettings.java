package config;

import android.util.Log;

import logging.Logger;

/**
 * The logging settings the app runs with.
 */
public final class LogSettings {

    /** The lowest priority (android.util.Log level) the log sink writes. */
    public static final int level;

    static {
        int lowest = Log.ASSERT;
        for (int p = Log.VERBOSE; p <= Log.ASSERT; p++) {
            if (Logger.isLoggable(p, null)) {
                lowest = p;
                break;
            }
        }
        level = lowest;
    }

    private LogSettings() {
    }
}
