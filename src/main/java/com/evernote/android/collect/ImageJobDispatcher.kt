package com.evernote.android.collect

import android.net.Uri

/**
 * Queues collect jobs: each gets the next job id, counts as pending until the foreground service has
 * run it, and is handed to that service.
 */
object ImageJobDispatcher {

    /** Needs the [CollectManager] made before (its callers create it first). */
    @JvmStatic
    fun enqueue(type: CollectImagesJobType, uris: List<Uri>) {
        val manager = CollectManager.getInstance()
        val id = manager.settings().addPendingJob()
        CollectImagesForegroundService.startCollecting(manager.appContext, id, type, uris, Int.MAX_VALUE, false)
    }
}
