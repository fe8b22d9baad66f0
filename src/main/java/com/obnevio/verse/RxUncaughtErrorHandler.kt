/*
 * Logs OnErrorNotImplemented and Undeliverable RxJava exceptions to CrashReporter as handled
 * exceptions, and reports any other Throwable as a crash.
 */
package com.obnevio.verse

import com.obnevio.verse.utils.CrashReporter

object RxUncaughtErrorHandler: (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (e is io.reactivex.exceptions.OnErrorNotImplementedException || e is io.reactivex.exceptions.UndeliverableException) {
            CrashReporter.logHandledException(e)
        } else {
            CrashReporter.reportCrash(e)
        }
    }
}
