package com.evernote.client

import android.content.SharedPreferences

/**
 * Counts the account's sessions (each time the app comes to the foreground): how many in all, and
 * when the recent ones started.
 */
class SessionTracker(private val prefs: SharedPreferences) {

    /** A new session starts now. */
    fun startSession() {
        val now = System.currentTimeMillis()
        val starts = (listOf(now) + sessionStarts()).take(MAX_KEPT)
        prefs.edit().putLong(KEY_COUNT, getSessionCount() + 1)
            .putString(KEY_STARTS, starts.joinToString(",")).apply()
    }

    /** Sessions since the account signed in. */
    fun getSessionCount(): Long = prefs.getLong(KEY_COUNT, 0L)

    /** Sessions started within the last [days] days. */
    fun getNumberOfSessions(days: Int): Int {
        val since = System.currentTimeMillis() - days * DAY_MS
        return sessionStarts().count { it >= since }
    }

    private fun sessionStarts(): List<Long> =
        prefs.getString(KEY_STARTS, "")!!.split(',').mapNotNull { it.toLongOrNull() }

    private companion object {
        const val KEY_COUNT = "session_count"
        const val KEY_STARTS = "session_starts"
        const val MAX_KEPT = 100
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
