/*
 * Passes a record to the delegate only when its priority is at least minPriority; with minPriority
 * Log.INFO, a Log.DEBUG call is dropped.
 */
package com.evernote.android.arch.log

import logging.LogSink

internal class PriorityFilterLogger(private val minPriority: Int, private val delegate: LogSink) : LogSink() {

    override fun isLoggable(priority: Int, tag: String?): Boolean {
        return priority >= minPriority
    }

    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        if (isLoggable(priority, tag)) {
            delegate.dispatch(priority, tag, message, throwable)
        }
    }
}
