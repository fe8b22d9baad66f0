/*
 * Sizes are looked up under a lock and, when allowed, read from the image's bounds without
 * decoding its pixels. The decoding and reading happen outside the lock, and only a result with
 * two positive sides is stored.
 */
package com.evernote.android.collect.image

import android.content.Context
import android.graphics.BitmapFactory
import com.evernote.android.bitmap.BitmapSize

/**
 * Pixel sizes of the collected images' sources, read once per key from the image's bounds.
 */
class ImageSizeCache(private val context: Context) {
    private val sizes = HashMap<CollectImageKey, BitmapSize>()

    fun getBitmapSize(key: CollectImageKey, readIfMissing: Boolean, image: CollectImageController): BitmapSize? {
        synchronized(sizes) { sizes[key] }?.let { return it }
        if (!readIfMissing) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(image.uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            return null
        }
        // A null stream or an undecodable one leaves the bounds at zero or below. Nothing is
        // cached then, so a later call reads again.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        val size = BitmapSize(options.outWidth, options.outHeight)
        synchronized(sizes) { sizes[key] = size }
        return size
    }
}
