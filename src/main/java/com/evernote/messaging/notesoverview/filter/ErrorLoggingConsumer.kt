/*
 * Logs each Throwable it receives; the view model passes it to doOnError on its state stream.
 */
package com.evernote.messaging.notesoverview.filter

import io.reactivex.functions.Consumer
import logging.Logger

object ErrorLoggingConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // 6 is the error priority
        Logger.log(6, null, t, null)
    }
}
