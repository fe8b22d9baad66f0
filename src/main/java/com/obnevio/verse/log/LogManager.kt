/*
 * Sets up application logging. It computes one log file per process type under filesDir/logs and
 * installs a priority-filtered logger that writes to logcat on internal builds and to the current
 * process's file. setup and shutdown move a single lifecycle from INITIALIZED to SETUP to
 * SHUTDOWN. A call made in the wrong state only logs a warning. createSingle lets callers such as
 * DiagnosticsReporter wait for pending writes and then get the existing file paths. The companion
 * holds one shared instance.
 */
package com.obnevio.verse.log

import android.content.Context
import release.ReleaseChannel as BuildInfo
import com.evernote.android.arch.log.CompositeLogSink
import com.evernote.android.arch.log.FileLogWriter
import com.evernote.android.arch.log.PriorityFilterLogger
import com.evernote.android.arch.log.SinkLogger
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.Single
import logging.LogSink
import logging.LogcatSink
import logging.Logger as LoggerHolder
import app.process.LogType as Process
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Define application specific logging here
 */
class LogManager(
        private val context: Context,
        private val scheduler: Scheduler?
) {

    /**
     * Tracks where we are in the logging lifecycle.
     * Ensures that we don't call setup or shutdown twice.
     */
    private var state = LifecycleState.INITIALIZED
    /**
     * Stays null before setup, and after it if the current process has no file.
     */
    private var logger: FileLogWriter? = null
    private val fileMap: LinkedHashMap<Process, File?> = initFiles()
    /**
     * Must be declared after fileMap, because property initializers run in order and the registry
     * reads the map.
     */
    private val fileRegistry = LogFileRegistry(fileMap)
    private val buildInfo = BuildInfo.CURRENT

    private fun clearOldLogs() {
        val oldCrashLogDir = File(context.filesDir, ".logs")
        oldCrashLogDir.deleteRecursively()
    }

    /**
     * Every process shares the logs directory, and each file is named from the lowercased enum
     * name, e.g. MAIN becomes log_main.txt. If the directory cannot be created, that process maps
     * to null. The check is repeated inside LogDirectoryLock so that an instance which sees the
     * directory already created does not treat mkdirs returning false as a failure.
     */
    private fun initFiles(): LinkedHashMap<Process, File?> = Process.values().associateWithTo(LinkedHashMap()) {
        val logFile = File(context.filesDir, "logs")
        if (!logFile.exists()) {
            synchronized(LogDirectoryLock) {
                if (!logFile.exists() && !logFile.mkdirs()) {
                    return@associateWithTo null
                }
            }
        }
        File(logFile, "log_${it.name.lowercase(Locale.US)}.txt")
    }

    /**
     * If setup created a writer, this waits for its getFileAsync to complete, ignoring the value,
     * before it emits. Otherwise it emits at once. Null entries are dropped by ProcessFileMapper.
     */
    fun createSingle(): Single<Map<Process, File>> {
        return (logger?.let { logger ->
            logger.getFileAsync().ignoreElement()
        } ?: Completable.complete())
                // Fold the data as a Map from Process -> the File that Process writes to
                .andThen(Single.just(fileMap))
                .map(ProcessFileMapper)
    }

    fun setup() {
        synchronized(state) {
            when (state) {
                LifecycleState.INITIALIZED -> {
                    // If this is null, logging goes only to logcat on internal builds, or to no
                    // sink at all.
                    logger = fileRegistry.createFileConfig()

                    val sinks = ArrayList<LogSink>()
                    if (buildInfo.isInternalBuild) {
                        sinks += CompositeLogSink(LogcatSink())
                    }

                    logger?.also { logger ->
                        sinks += logger
                    }

                    val sink = CompositeLogSink(*sinks.toTypedArray())
                    val logger = SinkLogger(sink)
                    val logLevel = when (buildInfo.isInternalBuild) {
                        true -> 2
                        else -> 3
                    }
                    val filtered = PriorityFilterLogger(logLevel, logger)
                    LoggerHolder.setLogger(filtered)

                    // Old-directory cleanup runs on the given scheduler, and errors are dropped.
                    // If scheduler is null, the exception is thrown after the logger is installed
                    // but before state becomes SETUP.
                    Completable.fromAction {
                        clearOldLogs()
                    }.subscribeOn(scheduler ?: throw NullPointerException("scheduler is null"))
                            .onErrorComplete()
                            .subscribe()
                    state = LifecycleState.SETUP
                }
                else -> if (LoggerHolder.isLoggable(5, null)) {
                    LoggerHolder.log(5, "Calling setup() in the wrong state $state", null)
                }
            }
        }
    }

    fun shutdown() {
        synchronized(state) {
            when (state) {
                LifecycleState.INITIALIZED -> if (LoggerHolder.isLoggable(5, null)) {
                    LoggerHolder.log(5, "Calling shutdown() in the wrong state $state", null)
                }
                LifecycleState.SETUP -> {
                    if (LoggerHolder.isLoggable(5, null)) {
                        LoggerHolder.log(5, "Shutting down logging", null)
                    }
                    // Waits at most one second for the writer to finish. The timeout result is not
                    // checked, so the state still moves to SHUTDOWN.
                    logger?.also { logger ->
                        logger.completeAsync().blockingAwait(1, TimeUnit.SECONDS)
                    }
                    state = LifecycleState.SHUTDOWN
                }
                else -> { } // the logger has already been shutdown
            }
        }
    }

    private enum class LifecycleState {
        INITIALIZED,
        SETUP,
        SHUTDOWN
    }

    companion object {
        @Volatile
        private var instance: LogManager? = null

        fun getInstance(): LogManager? = instance

        /**
         * Double-checked creation, so only the first caller's context and scheduler are used.
         */
        fun getInstance(context: Context, scheduler: Scheduler?): LogManager =
            instance ?: synchronized(LogManager::class.java) {
                instance ?: LogManager(context, scheduler).also { instance = it }
            }

        /**
         * Replaces the shared instance unconditionally, including with null.
         */
        fun setInstance(logManager: LogManager?) {
            instance = logManager
        }
    }
}
