package com.evernote.util.startup

import android.os.SystemClock

/** When the app was last launched from the launcher. */
class StartupTracker private constructor() {

    @Volatile
    var launchTime: Long = 0
        private set

    fun markLaunch() {
        launchTime = SystemClock.elapsedRealtime()
    }

    companion object {
        private val INSTANCE = StartupTracker()

        @JvmStatic
        fun getInstance(): StartupTracker = INSTANCE
    }
}
