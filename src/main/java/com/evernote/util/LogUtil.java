package com.evernote.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evernote.shared.base.core.logging.Logger2;

import java.util.Arrays;

/**
 * Logging shortcuts taking the caller's logger (the messages go through Logger2) and text forms of
 * intents and arrays for log lines.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /** The intent's action, data and extra keys, for the log. */
    public static String describe(android.content.Intent intent) {
        if (intent == null) {
            return "null";
        }
        return intent.toString() + (intent.getExtras() != null ? " extras=" + intent.getExtras().keySet() : "");
    }

    public static void debug(Object logger, String message) {
        Logger2.log(Log.DEBUG, null, null, message);
    }

    public static void log(Object logger, String message) {
        debug(logger, message);
    }

    public static void logDebug(Object logger, String message) {
        debug(logger, message);
    }

    public static void logVerbose(Object logger, String message) {
        Logger2.log(Log.VERBOSE, null, null, message);
    }

    public static void logInfo(Object logger, String method, String message) {
        Logger2.log(Log.INFO, null, null, method + " " + message);
    }

    public static void logMethod(Object logger, String method, String details) {
        debug(logger, method + details);
    }

    /** The intent with its extras, for log lines; "null" for none. */
    public static String toLogString(Intent intent) {
        if (intent == null) {
            return "null";
        }
        Bundle extras = intent.getExtras();
        StringBuilder sb = new StringBuilder(intent.toString());
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }

    public static String arrayToString(int[] values) {
        return Arrays.toString(values);
    }
}
