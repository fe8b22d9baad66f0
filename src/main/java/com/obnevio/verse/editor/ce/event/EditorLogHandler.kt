/*
 * Prints log entries sent by the editor. For each entry in a LogEvent's data, handle builds a
 * ceLog line with the level and the message. It passes that line to Logger at the priority for its
 * LogLevel, but only when that priority is loggable. Levels outside the five mapped ones are
 * dropped.
 */
package com.obnevio.verse.editor.ce.event

import com.obnevio.verse.datalayer.model.LogLevel
import logging.Logger

/**
 *
 * 编辑器内部日志打印
 *
 */
class EditorLogHandler : CeEventHandler {

    /**
     * Must agree with handle, which repeats the same type check before acting.
     */
    override fun canHandle(ceEvent: CeEvent): Boolean = ceEvent is LogEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is LogEvent) {
            for (data in ceEvent.data) {
                val log = "ceLog: level :${data.level} msg:${data.msg}"
                // Priorities follow android.util.Log: 2 verbose .. 6 error
                when (data.level) {
                    LogLevel.TRACE -> if (Logger.isLoggable(2, null)) Logger.log(2, log, null)
                    LogLevel.LOG -> if (Logger.isLoggable(3, null)) Logger.log(3, log, null)
                    LogLevel.INFO -> if (Logger.isLoggable(4, null)) Logger.log(4, log, null)
                    LogLevel.WARN -> if (Logger.isLoggable(5, null)) Logger.log(5, log, null)
                    LogLevel.ERROR -> if (Logger.isLoggable(6, null)) Logger.log(6, log, null)
                    else -> {}
                }
            }
        }
    }
}
