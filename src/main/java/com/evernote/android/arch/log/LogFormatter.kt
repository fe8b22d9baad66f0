/*
 * Builds the single text line written for each record from its time, priority letter, tag, thread
 * name and message body. The date formatter and Date are reused across calls without locking, so
 * calls must not overlap; FileLogWriter calls it from its one writer thread.
 */
package com.evernote.android.arch.log

import android.util.Log
import androidx.annotation.CheckResult
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object LogFormatter {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    private val reusableDate : Date by lazy(LazyThreadSafetyMode.NONE) { Date() }

    private fun stackTraceToString(throwable: Throwable) : String {
        val writer = StringWriter(256)
        val printWriter = PrintWriter(writer, false)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        return writer.toString()
    }

    @CheckResult
    fun format(
        priority: Int,
        tag: String?,
        throwable: Throwable?,
        message: String?,
        time: Long,
        threadName: String
    ) : String {

        // When there is both a message and a throwable, the stack trace follows on the next lines.
        // With no message only the trace is used, and with neither the body is "empty".
        val messageStr = if(message != null && throwable != null) {
            message+"\n"+stackTraceToString(throwable)
        }

        else if(message == null) {
            throwable?.let(this::stackTraceToString) ?: "empty"
        }

        else {
            message
        }

        reusableDate.time = time

        // Unknown priorities throw; FileLogWriter catches this and skips the record.
        val level =  when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.ASSERT -> "A"
            else -> throw IllegalArgumentException("Unknown priority $priority")
        }

        return "${dateFormat.format(reusableDate)} $level/$tag: {$threadName} - $messageStr"
    }
}
