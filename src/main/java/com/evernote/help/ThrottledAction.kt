package com.evernote.help

import android.os.SystemClock

/** Lets an action run at most once per [intervalMs]: [isReady] until [start] was called less than the interval ago. */
class ThrottledAction(private val intervalMs: Long) {
    private var startedAt = 0L

    fun isReady(): Boolean = startedAt == 0L || SystemClock.elapsedRealtime() - startedAt >= intervalMs

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }
}
