package com.evernote.android.arch.log

import logging.LogSink

/**
 * Hands every record to each of its sinks that takes it.
 */
class CompositeLogSink(private vararg val sinks: LogSink) : LogSink() {

    override fun isLoggable(priority: Int, tag: String?): Boolean = sinks.any { it.isLoggable(priority, tag) }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        for (sink in sinks) {
            sink.dispatch(priority, tag, message, throwable)
        }
    }
}
