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
}
