package com.evernote.android.arch.log

import logging.LogSink

/**
 * The logger the app installs: it writes each record to [sink].
 */
class SinkLogger(private val sink: LogSink) : LogSink() {

    override fun isLoggable(priority: Int, tag: String?): Boolean = sink.isLoggable(priority, tag)

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        sink.log(priority, tag, message, throwable)
    }
}
