package com.evernote.help

import android.os.Handler
import android.os.Looper

/**
 * Holds a value; after [timeoutMs] without a new [update], [onTimeout] runs. [emit] sets the value at once
 * and cancels the pending timeout.
 */
open class DebouncedValue<T>(private val timeoutMs: Long, initial: T?) {
    private val handler = Handler(Looper.getMainLooper())
    private val timeout = Runnable { onTimeout() }

    @Volatile
    private var value: T? = initial

    fun current(): T = value as T

    @Synchronized
    fun update(newValue: T) {
        value = newValue
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, timeoutMs)
    }

    @Synchronized
    fun emit(newValue: T) {
        handler.removeCallbacks(timeout)
        value = newValue
    }

    open fun onTimeout() {}
}
