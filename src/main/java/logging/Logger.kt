/*
 * Sends every log call, whether static or from an instance, to one process-wide sink. That sink
 * starts as logcat and is replaced by setLogger. Instances keep their own tag and forward through
 * write to the companion. The companion's many aliases all end in log(priority, tag, t, message),
 * which puts DEFAULT_TAG in place of a null tag and passes the record to the sink's dispatch. The
 * lambda forms ask isLoggable first, so their message is built only when the sink would accept it.
 */
package logging

import android.util.Log

/**
 * Used whenever a caller gives no tag, both for isLoggable and for log, so the sink sees the same
 * tag in the check and in the record.
 */
internal const val DEFAULT_TAG = "App"

/**
 * Volatile, so a sink set on one thread is seen by loggers on other threads; each record goes to
 * whichever sink is current when the call is made.
 */
@Volatile
private var currentSink: LogSink = LogcatSink()

/**
 * The app's logger. The companion is the static facade (isLoggable/log and the short d/e/i/w forms);
 * instances (forClass, forTag, getLogger) log under their own tag through the same sink.
 */
open class Logger @JvmOverloads constructor(val tag: String? = null, parent: Any? = null) {

    // Every instance method ends here with this logger's tag; a null tag becomes DEFAULT_TAG
    // inside the companion.
    private fun write(priority: Int, t: Throwable?, message: String?) {
        Companion.log(priority, tag, t, message)
    }

    open fun debug(msg: String) = write(Log.DEBUG, null, msg)

    open fun debug(msg: String, t: Throwable?) = write(Log.DEBUG, t, msg)

    // The lambda runs only when the sink accepts DEBUG for this tag, so a costly message is never
    // built when it would be dropped.
    open fun debug(msg: () -> String) {
        if (isLoggable(Log.DEBUG, tag)) write(Log.DEBUG, null, msg())
    }

    open fun info(msg: String) = write(Log.INFO, null, msg)

    open fun info(msg: String, t: Throwable?) = write(Log.INFO, t, msg)

    open fun warn(msg: String) = write(Log.WARN, null, msg)

    open fun warn(msg: String, t: Throwable?) = write(Log.WARN, t, msg)

    open fun warning(msg: String, t: Throwable?) = write(Log.WARN, t, msg)

    open fun verbose(msg: String, t: Throwable?) = write(Log.VERBOSE, t, msg)

    open fun trace(msg: String, t: Throwable?) = write(Log.VERBOSE, t, msg)

    open fun d(msg: String, t: Throwable?) = write(Log.DEBUG, t, msg)

    open fun log(msg: String, t: Throwable?) = write(Log.DEBUG, t, msg)

    open fun error(msg: String) = write(Log.ERROR, null, msg)

    open fun error(msg: String, throwable: Throwable?) = write(Log.ERROR, throwable, msg)

    open fun error(t: Throwable?, msg: String) = write(Log.ERROR, t, msg)

    // Always calls String.format, even when no arguments are given, unlike the companion's vararg
    // forms.
    open fun infof(format: String, vararg args: Any?) = write(Log.INFO, null, String.format(format, *args))

    open fun warnf(format: String, vararg args: Any?) = write(Log.WARN, null, String.format(format, *args))

    open fun logDebugWithException(msg: String, e: Exception?) = write(Log.DEBUG, e, msg)

    open fun logInfoWithException(msg: String, e: Exception?) = write(Log.INFO, e, msg)

    open fun logWarnWithException(msg: String, e: Exception?) = write(Log.WARN, e, msg)

    open fun logLazy(message: () -> String) {
        if (isLoggable(Log.DEBUG, tag)) write(Log.DEBUG, null, message())
    }

    companion object {

        /**
         * INSTANCE, instance and shared all refer to the companion itself, exposed as Java fields
         * so Java callers can reach it under any of these names.
         */
        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        @JvmField
        val shared: Companion = this

        /** Replaces the sink every record goes to (logcat until this is called). */
        fun setLogger(sink: LogSink) {
            currentSink = sink
        }

        /**
         * A null tag is checked as DEFAULT_TAG, the same tag that log would send.
         */
        @JvmStatic
        fun isLoggable(priority: Int, tag: String? = null): Boolean = currentSink.isLoggable(priority, tag ?: DEFAULT_TAG)

        fun isEnabled(priority: Int, tag: String?): Boolean = isLoggable(priority, tag)

        @JvmStatic
        fun log(priority: Int, tag: String?, t: Throwable?, message: String?) {
            // dispatch asks the sink's isLoggable again, so plain (non-lambda) calls are filtered
            // too; the argument order also changes here from (t, message) to (message, throwable).
            currentSink.dispatch(priority, tag ?: DEFAULT_TAG, message, t)
        }

        @JvmStatic
        fun log(priority: Int, message: String?, t: Throwable?) = log(priority, null, t, message)

        fun println(priority: Int, tag: String?, t: Throwable?, message: String?) = log(priority, tag, t, message)

        fun logThrowable(priority: Int, tag: String?, message: String?, t: Throwable?) = log(priority, tag, t, message)

        fun logIfLoggable(priority: Int, tag: String?, t: Throwable?, message: String?) {
            if (isLoggable(priority, tag)) log(priority, tag, t, message)
        }

        fun logIfEnabled(priority: Int, tag: String?, t: Throwable?, message: String?) =
            logIfLoggable(priority, tag, t, message)

        /**
         * Builds the message only when the sink accepts the priority and tag; for example, d {
         * expensive() } with DEBUG filtered out never calls expensive().
         */
        private inline fun lazyLog(priority: Int, tag: String?, t: Throwable?, msg: () -> String) {
            if (isLoggable(priority, tag)) log(priority, tag, t, msg())
        }

        /**
         * Logs at the priority the caller passes, not at DEBUG.
         */
        @JvmStatic
        fun d(priority: Int, message: String?, t: Throwable?) = log(priority, null, t, message)

        fun d(msg: String) = log(Log.DEBUG, null, null, msg)

        fun d(msg: () -> String) = lazyLog(Log.DEBUG, null, null, msg)

        fun d(tag: String?, msg: () -> String) = lazyLog(Log.DEBUG, tag, null, msg)

        fun dNotProGuard(msg: String) = log(Log.DEBUG, null, null, msg)

        fun debug(msg: () -> String) = lazyLog(Log.DEBUG, null, null, msg)

        fun v(msg: String) = log(Log.VERBOSE, null, null, msg)

        fun i(msg: String) = log(Log.INFO, null, null, msg)

        fun i(msg: () -> String) = lazyLog(Log.INFO, null, null, msg)

        fun i(tag: String?, msg: () -> String) = lazyLog(Log.INFO, tag, null, msg)

        fun info(msg: () -> String) = lazyLog(Log.INFO, null, null, msg)

        fun w(msg: String) = log(Log.WARN, null, null, msg)

        fun w(msg: () -> String) = lazyLog(Log.WARN, null, null, msg)

        fun e(msg: String) = log(Log.ERROR, null, null, msg)

        fun e(msg: String, e: Throwable?) = log(Log.ERROR, null, e, msg)

        fun e(t: Throwable?, msg: String) = log(Log.ERROR, null, t, msg)

        /**
         * Passes a null message, so LogcatSink writes the stack trace alone.
         */
        fun e(e: Throwable) = log(Log.ERROR, null, e, null)

        fun e(tr: Throwable? = null, msg: () -> String) = lazyLog(Log.ERROR, null, tr, msg)

        fun e(tag: String?, tr: Throwable?, msg: () -> String) = lazyLog(Log.ERROR, tag, tr, msg)

        fun error(msg: () -> String) = lazyLog(Log.ERROR, null, null, msg)

        fun error(msg: String, t: Throwable?) = log(Log.ERROR, null, t, msg)

        /**
         * With no arguments the text is logged as is, so "50% done" needs no escaping; with
         * arguments, % specifiers are applied by String.format.
         */
        private fun format(format: String, args: Array<out Any?>): String =
            if (args.isEmpty()) format else String.format(format, *args)

        @JvmStatic
        fun log(message: String) = log(Log.DEBUG, null, null, message)

        @JvmStatic
        fun println(message: String) = log(Log.INFO, null, null, message)

        fun log(format: String, vararg args: Any?) = log(Log.DEBUG, null, null, format(format, args))

        fun logMessage(format: String, vararg args: Any?) = log(Log.DEBUG, null, null, format(format, args))

        fun debug(format: String, vararg args: Any?) = log(Log.DEBUG, null, null, format(format, args))

        fun info(format: String, vararg args: Any?) = log(Log.INFO, null, null, format(format, args))

        fun warn(format: String, vararg args: Any?) = log(Log.WARN, null, null, format(format, args))

        fun error(format: String, vararg args: Any?) = log(Log.ERROR, null, null, format(format, args))

        @JvmStatic
        fun print(msg: String) = log(Log.INFO, null, null, msg)

        /**
         * Each call builds a new Logger; nothing is cached.
         */
        @JvmStatic
        fun forTag(tag: String): Logger = Logger(tag)

        /**
         * The tag is the simple name, for example "Logger" for logging.Logger; an anonymous class
         * has an empty simple name, which is kept rather than replaced by DEFAULT_TAG.
         */
        @JvmStatic
        fun forClass(cls: Class<*>): Logger = forTag(cls.simpleName)

        @JvmStatic
        fun getLogger(cls: Class<*>): Logger = forClass(cls)

        @JvmStatic
        fun getLogger(tag: String): Logger = forTag(tag)

        @JvmStatic
        fun create(cls: Class<*>): Logger = forClass(cls)

        @JvmStatic
        fun of(cls: Class<*>): Logger = forClass(cls)

        @JvmStatic
        fun safeGet(cls: Class<*>): Logger = forClass(cls)
    }
}
