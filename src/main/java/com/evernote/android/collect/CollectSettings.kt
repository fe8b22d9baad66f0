package com.evernote.android.collect

import android.content.Context

/**
 * The collect feature's stored flags: the gallery intro's state, the count of new images and when
 * images were last scanned.
 */
class CollectSettings(context: Context) {
    private val prefs = context.getSharedPreferences("collect_settings", Context.MODE_PRIVATE)

    fun setNewImageCount(count: Int) = prefs.edit().putInt("new_image_count", count).apply()

    fun setFleShown(shown: Boolean) = prefs.edit().putBoolean("fle_shown", shown).apply()

    fun setFleEnabled(enabled: Boolean) = prefs.edit().putBoolean("fle_enabled", enabled).apply()

    fun setFleStep(step: Int) = prefs.edit().putInt("fle_step", step).apply()

    /** The intro shows while it is enabled and has not been shown yet. */
    fun shouldShowGalleryFle() = prefs.getBoolean("fle_enabled", true) && !prefs.getBoolean("fle_shown", false)

    var lastScanTime: Long
        get() = prefs.getLong("last_scan_time", 0L)
        set(value) = prefs.edit().putLong("last_scan_time", value).apply()

    fun addSavedImage(uri: String) =
        prefs.edit().putStringSet("saved_images", prefs.getStringSet("saved_images", emptySet())!! + uri).apply()

    /** The collect job the foreground service is running, -1 when none (written at once: a crash leaves it set). */
    fun runningJobId() = prefs.getInt("running_job_id", -1)

    fun setRunningJobId(id: Int) = prefs.edit().putInt("running_job_id", id).commit()

    /** Images the collect jobs have taken so far. */
    fun processedCount() = prefs.getInt("processed_count", 0)

    fun incrementProcessed() = prefs.edit().putInt("processed_count", processedCount() + 1).apply()

    /** Collect jobs queued and not run yet. */
    fun pendingCount() = prefs.getInt("pending_jobs", 0)

    /** Counts one more queued job; gives its id (1 and up, also its notification id). */
    @Synchronized
    fun addPendingJob(): Int {
        val id = prefs.getInt("last_job_id", 0) % 100_000 + 1
        prefs.edit().putInt("last_job_id", id).putInt("pending_jobs", pendingCount() + 1).commit()
        return id
    }

    /** A job given up (the last run of the service died with it) is no longer pending. */
    fun failJob() = prefs.edit().putInt("pending_jobs", maxOf(0, pendingCount() - 1)).apply()

    fun clearJobs() = prefs.edit().putInt("pending_jobs", 0).apply()

    /** Whether the stored collect state of an older version still has to be moved on. */
    fun setUpgradeNeeded(needed: Boolean) = prefs.edit().putBoolean("upgrade_needed", needed).apply()
}
