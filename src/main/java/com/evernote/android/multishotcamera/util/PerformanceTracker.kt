package com.evernote.android.multishotcamera.util

import android.util.SparseArray
import com.evernote.android.camera.util.TimeTracker

/**
 * One [TimeTracker] per measured step of the camera, kept for the whole process.
 */
object PerformanceTracker {

    private val trackers = SparseArray<TimeTracker>()

    @JvmStatic
    @Synchronized
    fun get(id: Int): TimeTracker {
        var tracker = trackers.get(id)
        if (tracker == null) {
            tracker = TimeTracker()
            trackers.put(id, tracker)
        }
        return tracker
    }
}
