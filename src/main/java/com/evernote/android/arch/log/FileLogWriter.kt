/*
 * Appends formatted log lines to a file from one dedicated writer thread. log() wraps each call in
 * a pooled LogMessage and pushes it into a PublishSubject, and the subscription made in init moves
 * it onto the writer thread. There it is formatted, written to a buffered appending sink, kept
 * among the recent lines and recycled. getFileAsync flushes on that thread, so messages queued
 * before it are in the file. completeAsync ends the stream, which lets the queue drain and closes
 * the sink, then trims the file and stops the thread.
 */
package com.evernote.android.arch.log

import androidx.annotation.CheckResult
import androidx.annotation.VisibleForTesting
import androidx.core.util.Pools
import app.thread.NamedThreadFactory
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import logging.LogSink
import okio.BufferedSink
import okio.appendingSink
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.util.LinkedList
import java.util.concurrent.Executors
import kotlin.math.max

class FileLogWriter(
    private val file: File,
    private val maxSizeBytes : Long
): LogSink() {

    private val maxMessages = 20

    /**
     * One thread keeps writes in arrival order and gives the sink, LogFormatter's shared state and
     * recentMessages a single owner.
     */
    private val executor = Executors.newSingleThreadExecutor(
        NamedThreadFactory(file.name + "-writer", false))
    private val scheduler = Schedulers.from(executor)

    private val subject: PublishSubject<LogMessage> = PublishSubject.create<LogMessage>()

    /**
     * Opened in append mode on first use, so existing content is kept.
     */
    private val writer : BufferedSink by lazy { file.sink(true).buffer() }

    init {
        require(maxSizeBytes >= 0L) {"maxSizeBytes must be 0 or positive"}

        // Errors are ignored; completion closes the sink on the writer thread after the queued
        // messages are written.
        subject
            .observeOn(scheduler)
            .doOnNext(this::writeMessage)
            .subscribe({}, {}, { writer.close() })
    }

    private fun flushAndGetFile() : File {
        writer.flush()
        return file
    }

    /**
     * the writer is closed once all queued messages are written
     */
    internal fun completeSubject() {
        subject.onComplete()
    }

    fun disposeScheduler() {
        scheduler.shutdown()
        executor.shutdown()
    }

    /**
     * Copies the file to a sibling "<name>.copy" without its oldest lines, then replaces the
     * original; completeAsync calls this after the sink is closed.
     */
    internal fun trimFile() {
        val size = file.length()

        val shrink = size - maxSizeBytes
        // A file exactly at the limit is still trimmed.
        if(shrink >= 0) {
            val copyFile = File(file.parentFile, "${file.name}.copy")

            if(!copyFile.exists()) {
                require(copyFile.createNewFile())
            }

            val source = file.source().buffer()

            source.use { src ->
                val sink = copyFile.sink().buffer()
                sink.use { output ->

                    val minBytesToKeep = (max(shrink, 8L)*1.2).toLong()

                    var bytesKept = 0L

                    // Skips whole lines until their summed lengths reach the target. Lengths
                    // exclude the newline and count chars, not bytes.
                    while (bytesKept < minBytesToKeep) {
                        val line = src.readUtf8Line() ?: break
                        bytesKept += line.length
                    }

                    while (true) {
                        val line = src.readUtf8Line() ?: break
                        output.writeUtf8(line)
                        output.writeUtf8("\n")
                    }
                }
            }
            // If either step fails, require throws IllegalArgumentException.
            require(file.delete())
            require(copyFile.renameTo(file))
        }
    }

    /**
     * Nothing is flushed here, so lines reach disk when the buffer fills, on getFileAsync, or on
     * close.
     */
    private fun writeMessage(messageRecord: LogMessage) {
        try {
            val message = LogFormatter.format(messageRecord.priority, messageRecord.tag, messageRecord.throwable, messageRecord.message, messageRecord.time, messageRecord.threadName)
            writer.writeUtf8(message).writeUtf8("\n")

            recentMessages.addLast(message)

            while (recentMessages.size > maxMessages) {
                recentMessages.removeFirst()
            }
        }
        catch (e: Exception) {
            // A message that cannot be formatted or written is skipped so later messages are
            // still written.
        }
        finally {
            // Records go back to the pool even when formatting or writing failed.
            messageRecord.recycle()
        }
    }

    /**
     * Time and thread name are captured here because the write happens later on another thread.
     */
    override fun log(priority: Int, tag: String?, message: String?, throwable: Throwable?) {
        subject.onNext(
            LogMessage.obtain(
                priority = priority,
                tag = tag,
                message = message,
                time = System.currentTimeMillis(),
                threadName = Thread.currentThread().name,
                throwable = throwable
            )
        )
    }

    // most recent formatted messages, kept in memory only
    private val recentMessages = LinkedList<String>()

    @CheckResult
    fun getFileAsync(): Single<File> {
        return Single.fromCallable<File> { flushAndGetFile() }.subscribeOn(scheduler)
    }

    @CheckResult
    fun completeAsync() : Completable {
        // Nothing runs until the result is subscribed. The subject completes, ignoreElements waits
        // for that completion, and trimming and shutdown then run on the writer thread.
        return Completable
            .concatArray(Completable.fromAction { completeSubject() }, subject.ignoreElements())
            .observeOn(scheduler)
            .doOnComplete {
                trimFile()
                disposeScheduler()
            }
    }

    @VisibleForTesting
    data class LogMessage(var priority: Int,
                          var tag: String?,
                          var throwable: Throwable?,
                          var message: String?,
                          var time: Long,
                          var threadName: String) {
        /**
         * If the record is already in the pool, release throws IllegalStateException, which is
         * ignored. A full pool drops the record.
         */
        fun recycle() {
            try {
                message = ""
                pool.release(this)
            }
            catch (e: IllegalStateException) {

            }
        }

        companion object {

            val pool = Pools.SynchronizedPool<LogMessage>(64)

            fun obtain(
                priority: Int,
                tag: String?,
                message: String?,
                time: Long,
                threadName: String,
                throwable: Throwable? = null
            ): LogMessage {

                // Reuses an idle record when one is free, overwriting every field; otherwise it
                // allocates a new one.
                val obtained = pool.acquire()

                return obtained?.apply {
                    this.priority = priority
                    this.tag = tag
                    this.throwable = throwable
                    this.message = message
                    this.time = time
                    this.threadName = threadName
                } ?: LogMessage(
                    priority = priority,
                    tag = tag,
                    throwable = throwable,
                    message = message,
                    time = time,
                    threadName = threadName
                )
            }
        }
    }

}
