/*
 * Wraps the logging.Logger facade in two ways. Static methods log with a null tag, take their
 * priority from their name, and run the message through String.format only when arguments are
 * given. Instance methods log under the tag chosen at construction and turn the message object
 * into text with toString. Every path except the static log and logIfLoggable asks
 * Logger.isLoggable first, so nothing is formatted or converted when that priority is off.
 */
package com.evernote.shared.base.core.logging;

import android.util.Log;

import logging.Logger;

/**
 * A logger named after its class. The static members log without a tag; instance and shared are the
 * plain logging.Logger facade.
 */
public class Logger2 {

    /**
     * Both fields are the same Logger.Companion, so code that reaches the facade through either
     * gets the same behaviour.
     */
    public static final Logger.Companion instance = Logger.Companion;
    public static final Logger.Companion shared = Logger.Companion;

    private final String tag;

    /**
     * Only tag is stored; parent plays no part in logging.
     */
    public Logger2(String tag, Object parent) {
        this.tag = tag;
    }

    /**
     * The tag is the class's simple name, so two classes with the same simple name in different
     * packages share a tag.
     */
    public static Logger2 forClass(Class<?> cls) {
        return new Logger2(cls.getSimpleName(), null);
    }

    /**
     * Does the same as forClass, as do create, getInstance, getClazzLogger and of below.
     */
    public static Logger2 getLogger(Class<?> cls) {
        return forClass(cls);
    }

    public static Logger2 create(Class<?> cls) {
        return forClass(cls);
    }

    public static Logger2 getInstance(Class<?> cls) {
        return forClass(cls);
    }

    public static Logger2 getClazzLogger(Class<?> cls) {
        return forClass(cls);
    }

    public static Logger2 of(Class<?> cls) {
        return forClass(cls);
    }

    public static boolean isLoggable(int priority, String tag) {
        return Logger.isLoggable(priority, tag);
    }

    /**
     * Passes straight to the facade, with no isLoggable check here.
     */
    public static void log(int priority, String tag, Throwable t, String message) {
        Logger.Companion.log(priority, tag, t, message);
    }

    public static void logIfLoggable(int priority, String tag, Throwable t, String message) {
        Logger.Companion.logIfLoggable(priority, tag, t, message);
    }

    /**
     * When args is empty the format string is logged unchanged, so a plain message with a percent
     * sign is not parsed as a format and cannot throw. Formatting uses the default locale.
     */
    private static void logFormat(int priority, Throwable t, String format, Object... args) {
        if (Logger.isLoggable(priority, null)) {
            Logger.Companion.log(priority, null, t, args.length == 0 ? format : String.format(format, args));
        }
    }

    /**
     * Joins the first argument and the rest into one array in order: prepend("a", ["b", "c"])
     * gives ["a", "b", "c"].
     */
    private static Object[] prepend(Object first, Object[] rest) {
        Object[] all = new Object[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    public static void log(String message, Throwable t) {
        logFormat(Log.DEBUG, t, message);
    }

    public static void log(String message) {
        logFormat(Log.DEBUG, null, message);
    }

    /**
     * The separate first argument makes a call with only a string bind to log(String), which skips
     * formatting. A call with one or more arguments runs the message through String.format.
     */
    public static void log(String format, Object arg, Object... more) {
        logFormat(Log.DEBUG, null, format, prepend(arg, more));
    }

    public static void d(String message) {
        logFormat(Log.DEBUG, null, message);
    }

    public static void d(String format, Object arg, Object... more) {
        logFormat(Log.DEBUG, null, format, prepend(arg, more));
    }

    public static void debug(String message) {
        logFormat(Log.DEBUG, null, message);
    }

    public static void debug(String format, Object arg, Object... more) {
        logFormat(Log.DEBUG, null, format, prepend(arg, more));
    }

    public static void info(String message) {
        logFormat(Log.INFO, null, message);
    }

    public static void info(String format, Object arg, Object... more) {
        logFormat(Log.INFO, null, format, prepend(arg, more));
    }

    public static void warn(String message) {
        logFormat(Log.WARN, null, message);
    }

    public static void warn(String format, Object arg, Object... more) {
        logFormat(Log.WARN, null, format, prepend(arg, more));
    }

    public static void warning(String message) {
        logFormat(Log.WARN, null, message);
    }

    public static void warning(String format, Object arg, Object... more) {
        logFormat(Log.WARN, null, format, prepend(arg, more));
    }

    public static void error(String message) {
        logFormat(Log.ERROR, null, message);
    }

    public static void error(String format, Object arg, Object... more) {
        logFormat(Log.ERROR, null, format, prepend(arg, more));
    }

    /**
     * Here args may be empty, and then format is logged as written.
     */
    public static void error(Throwable t, String format, Object... args) {
        logFormat(Log.ERROR, t, format, args);
    }

    public static void logFormatted(String message) {
        logFormat(Log.DEBUG, null, message);
    }

    public static void logFormatted(String format, Object arg, Object... more) {
        logFormat(Log.DEBUG, null, format, prepend(arg, more));
    }

    public static void logWarning(String message) {
        logFormat(Log.WARN, null, message);
    }

    public static void logError(String message) {
        logFormat(Log.ERROR, null, message);
    }

    public static void logError(String message, Throwable t) {
        logFormat(Log.ERROR, t, message);
    }

    public static void logException(Throwable t, String message) {
        logFormat(Log.ERROR, t, message);
    }

    /**
     * A null message is passed on as null rather than as the text "null".
     */
    private void write(int priority, Object message, Throwable t) {
        if (Logger.isLoggable(priority, tag)) {
            Logger.Companion.log(priority, tag, t, message == null ? null : message.toString());
        }
    }

    public void verbose(Object message, Throwable t) {
        write(Log.VERBOSE, message, t);
    }

    /**
     * Uses the same VERBOSE priority as verbose.
     */
    public void trace(Object message, Throwable t) {
        write(Log.VERBOSE, message, t);
    }

    public void debug(Object message, Throwable t) {
        write(Log.DEBUG, message, t);
    }

    public void log(Object message, Throwable t) {
        write(Log.DEBUG, message, t);
    }

    public void info(Object message, Throwable t) {
        write(Log.INFO, message, t);
    }

    public void warn(Object message, Throwable t) {
        write(Log.WARN, message, t);
    }

    public void warning(Object message, Throwable t) {
        write(Log.WARN, message, t);
    }

    public void error(Object message, Throwable t) {
        write(Log.ERROR, message, t);
    }

    /**
     * Takes its arguments in the opposite order to error, with the same ERROR priority.
     */
    public void exception(Throwable t, Object message) {
        write(Log.ERROR, message, t);
    }
}
