package com.evernote.android.log

import android.content.Context
import com.obnevio.verse.log.LogManager
import io.reactivex.schedulers.Schedulers

/**
 * Points the process's logging at its sinks (log file, and logcat on internal builds) through the
 * app's log manager; a process already set up only gets a warning logged.
 */
class LogConfigurator(private val context: Context) {
    fun configure() {
        LogManager.getInstance(context, Schedulers.io()).setup()
    }
}
