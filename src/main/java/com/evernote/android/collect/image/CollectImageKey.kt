package com.evernote.android.collect.image

/**
 * Cache key of one collected image in one mode.
 */
data class CollectImageKey(val id: Int, val mode: CollectImageMode?)
