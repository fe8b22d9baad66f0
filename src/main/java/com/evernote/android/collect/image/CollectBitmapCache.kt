/*
 * The bitmap cache is keyed by image id and mode, so the same image in PHOTO and DOCUMENT mode is
 * cached twice. Only load stores into it; getBitmap and getCachedBitmap merely read what an
 * earlier load stored.
 */
package com.evernote.android.collect.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import com.evernote.android.bitmap.BitmapSize
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Decoded bitmaps of the collected images, loaded off the main thread, whole or scaled down to a
 * requested size, and handed back on the main thread.
 */
class CollectBitmapCache(private val context: Context, private val sizeCache: ImageSizeCache) {
    /**
     * The budget is one eighth of the heap limit in bytes, counted by each bitmap's byteCount.
     * With a 256 MB limit, about 32 MB of pixels are kept, and a single bitmap larger than the
     * whole budget is evicted as soon as it is put.
     */
    private val bitmaps = object : LruCache<CollectImageKey, Bitmap>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
        override fun sizeOf(key: CollectImageKey, value: Bitmap) = value.byteCount
    }

    private fun keyOf(image: CollectImageController) = CollectImageKey(image.id, image.mode)

    fun getBitmap(image: CollectImageController): Bitmap? = bitmaps.get(keyOf(image))

    fun getCachedBitmap(image: CollectImageController): Bitmap? = getBitmap(image)

    /**
     * Passes readIfMissing false, so this never opens the uri and gives null until a size has been
     * read.
     */
    fun getBitmapSize(image: CollectImageController): BitmapSize? = sizeCache.getBitmapSize(keyOf(image), false, image)

    /**
     * An unreadable source gives 0x0, which keeps loadScaledBitmap at sample 1.
     */
    fun getSourceSize(image: CollectImageController): BitmapSize =
        sizeCache.getBitmapSize(keyOf(image), true, image) ?: BitmapSize(0, 0)

    fun invalidate(image: CollectImageController) {
        bitmaps.remove(keyOf(image))
    }

    fun loadBitmap(image: CollectImageController): Maybe<Bitmap> = load(image, 1)

    fun loadBitmap(image: CollectImageController, width: Int, height: Int) = loadScaledBitmap(image, width, height)

    fun loadScaledBitmap(image: CollectImageController, width: Int, height: Int): Maybe<Bitmap> {
        val source = getSourceSize(image)
        var sample = 1
        // The sample doubles while the next halving still meets both requested sides. For a
        // 4000x3000 source and a 1000x700 request it goes 1→2→4 and stops before 8 (500 < 1000),
        // decoding about 1000x750. A 0x0 request skips the loop.
        while ((width > 0 || height > 0) && source.width / (sample * 2) >= width && source.height / (sample * 2) >= height) sample *= 2
        return load(image, sample)
    }

    /**
     * A null stream or failed decode makes fromCallable complete empty with nothing cached. The
     * key ignores the sample size, so a scaled decode replaces a full one.
     */
    private fun load(image: CollectImageController, sampleSize: Int): Maybe<Bitmap> = Maybe.fromCallable<Bitmap> {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        context.contentResolver.openInputStream(image.uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?.also { bitmaps.put(keyOf(image), it) }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
