/*
 * Holds one tracker for the whole process, built eagerly in the companion object and reached
 * through getInstance, and recordActivity runs under a private lock object.
 */
package com.obnevio.utils

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityTracker private constructor() {
    private val lock = Any()
    fun recordActivity(activity: Activity) {
        synchronized(lock) { WeakReference(activity) }
    }

    companion object {
        const val DEFAULT_ID = 0
        private val instance: ActivityTracker = ActivityTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
