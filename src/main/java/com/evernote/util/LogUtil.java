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

    public static final String LINE_BREAK = "\n";

    /** Whether extra debug lines are logged (the LogUtil tag set to DEBUG on the device). */
    public static final boolean DEBUG = Log.isLoggable("LogUtil", Log.DEBUG);

    public static String describeIntent(Intent intent) {
        return toLogString(intent);
    }

    /** App version, device and system, and (when asked) the signed-in user, for a log report. */
    public static String buildDebugInfo(android.content.Context context, boolean includeAccount) {
        StringBuilder sb = new StringBuilder();
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sb.append("App: ").append(info.versionName).append(" (").append(ErrorReporter.versionCode()).append(')').append(LINE_BREAK);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            sb.append("App: ").append(context.getPackageName()).append(LINE_BREAK);
        }
        sb.append("Device: ").append(android.os.Build.MANUFACTURER).append(' ').append(android.os.Build.MODEL).append(LINE_BREAK);
        sb.append("Android: ").append(android.os.Build.VERSION.RELEASE).append(" (").append(android.os.Build.VERSION.SDK_INT).append(')');
        if (includeAccount && com.obnevio.login.AppGlobals.accountManager().isLoggedIn()) {
            sb.append(LINE_BREAK).append("User: ").append(com.obnevio.login.AppGlobals.accountManager().getAccount().getUserId());
        }
        return sb.toString();
    }

    /**
     * A support ticket about one of the account's notes (linked or not), with the app, device and
     * user it comes from; the caller sets its subject, description and tags.
     */
    public static com.evernote.api.support.SharedWithMeState e(com.evernote.client.Account account,
                                                               android.content.Context context, String noteGuid,
                                                               boolean isLinked) {
        com.evernote.api.support.SharedWithMeState ticket = new com.evernote.api.support.SharedWithMeState();
        ticket.setApplicationVersion(ErrorReporter.versionCode() + "");
        ticket.setDeviceInfo(buildDebugInfo(context, account != null) + (account == null ? "" : LINE_BREAK + "Account: " + account.getUserId()));
        ticket.setNoteGuid(noteGuid);
        ticket.setLinkedNote(isLinked);
        return ticket;
    }

    /** A zip in the cache directory holding the report text; null when it cannot be written. */
    public static java.io.File createLogArchive(android.content.Context context, StringBuilder text) {
        return writeArchive(context, "log.txt", text.toString());
    }

    /** As createLogArchive, with the title of the note the report is about in the text. */
    public static java.io.File createLogArchiveWithNote(account.BaseAccount account, android.content.Context context,
                                                        String text, String noteTitle, boolean attachNote) {
        return writeArchive(context, "log.txt", (noteTitle == null ? "" : "Note: " + noteTitle + LINE_BREAK + LINE_BREAK) + text);
    }

    private static java.io.File writeArchive(android.content.Context context, String entryName, String text) {
        java.io.File file = new java.io.File(context.getCacheDir(), "logs.zip");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            zip.putNextEntry(new java.util.zip.ZipEntry(entryName));
            zip.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
            return file;
        } catch (java.io.IOException e) {
            Log.e("LogUtil", "createLogArchive", e);
            return null;
        }
    }
}
