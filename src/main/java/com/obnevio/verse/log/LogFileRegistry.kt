/*
 * Chooses the log file for the running process from a process-to-file map and wraps it in a
 * FileLogWriter with a size cap that depends on the process.
 */
package com.obnevio.verse.log

import com.evernote.android.arch.log.FileLogWriter
import app.process.LogType as Process
import java.io.File

class LogFileRegistry(private val files: Map<Process, File?>) {

    companion object {
        private const val MAIN_FILE_SIZE = (3 * 1000 * 1000).toLong()
        private const val CRASH_LOG_SIZE = (10 * 1000 * 1000).toLong()
    }

    /**
     * Returns null when the current process has no file. The MAIN process gets a 10,000,000-byte
     * cap and every other process gets 3,000,000.
     */
    fun createFileConfig(): FileLogWriter? {
        val process = Process.current
        val logFile = files[process] ?: return null
        val maxSize = when (process) {
            Process.MAIN -> CRASH_LOG_SIZE
            else -> MAIN_FILE_SIZE
        }
        return FileLogWriter(logFile, maxSize)
    }
}
