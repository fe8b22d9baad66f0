/*
 * Logs every Throwable it receives, for use as the error callback of an RxJava subscription.
 */
package com.evernote.ui.templates.gallery

import io.reactivex.functions.Consumer
import logging.Logger

class ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // priority 6 is the error level
        Logger.log(6, null, e, null)
    }
}
