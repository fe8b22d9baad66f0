/*
 * Reports whether this call came within 500 ms of the previous one, recording each call's time
 * either way.
 */
package com.obnevio.cmicsso

object ClickDebouncer {
    private var lastCallTime = 0L

    @JvmStatic
    fun isDoubleClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastCallTime < 500) {
            lastCallTime = now
            return true
        }
        lastCallTime = now
        return false
    }
}
