/*
 * Takes over uncaught exceptions. It asks the pref-file cleaner to delete stale preference files,
 * logs the throwable and every nested cause, and sets the send-crashes-on-startup preference when
 * the app is not visible. The log store shutdown and the preference flush sit in finally blocks,
 * so both run even when an earlier step throws. The wrapped handler is called only if this
 * handling itself throws.
 */
package com.obnevio.verse.utils

import app.prefs.Preferences
import com.evernote.preferences.PreferenceFileCleaner
import com.obnevio.login.AppGlobals
import com.obnevio.verse.log.LogManager
import logging.Logger
import settings.flush
import io.reactivex.schedulers.Schedulers

class DefaultExceptionHandler(private val defaultHandler: Thread.UncaughtExceptionHandler) : Thread.UncaughtExceptionHandler {

    private val logStore = LogManager.getInstance(AppGlobals.appContext, Schedulers.io())
    private val preferences = PreferenceFileCleaner.getInstance(AppGlobals.appContext, AppGlobals.accountManager)


    override fun uncaughtException(thread: Thread, e: Throwable) {
        try {
            // Kept in its own try so a cleanup failure only logs a warning and the crash is still
            // logged.
            try {
                preferences.deleteStalePrefFiles(e)
            } catch (throwable: Throwable) {
                LOG.warn("Error while cleaning up pref files", throwable)
            }

            try {
                LOG.error("FATAL EXCEPTION!! -- Taking over default handler.", e)
                // Follows the cause chain: for A caused by B caused by C, it logs A, then B, then
                // C.
                var cause = e.cause
                while (cause != null) {
                    LOG.error("cause: ", cause)
                    cause = cause.cause
                }

                if (AppGlobals.visibility.isVisible()) {
                    LOG.error("Application is visible. Showing Evernote crash dialog ...")
                } else {
                    LOG.error("Application is not visible, silently killing process.")
                    // Only the not-visible case sets this flag, so the crash can be sent on the
                    // next startup.
                    Preferences.sendCrashesOnStartupPref.setValue(true)
                }
            } finally {
                logStore.shutdown()
            }
        } catch (ignore: Throwable) {
            // our own handling failed, so hand the crash to the previous handler
            defaultHandler.uncaughtException(thread, e)
        } finally {
            // Runs on every path, including the fallback to the wrapped handler.
            AppGlobals.preferences.flush()
        }
    }

    companion object {
        protected val LOG: Logger = Logger.getLogger(DefaultExceptionHandler::class.java)
    }

}
