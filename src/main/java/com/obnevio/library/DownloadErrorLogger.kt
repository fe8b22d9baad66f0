/*
 * Passes each received Throwable to Logger.logIfLoggable at level 6.
 */
package com.obnevio.library

import io.reactivex.functions.Consumer
import logging.Logger

object DownloadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.logIfLoggable(6, null, t, null)
    }
}
