package com.evernote.android.collect

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import com.evernote.android.collect.image.CollectImageController
import com.evernote.android.collect.image.CollectImageMode
import com.evernote.android.collect.image.CollectImageStore
import com.evernote.android.media.processor.MediaProcessorDecision
import com.evernote.shared.base.core.logging.Logger2
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Finds the device images added since the last scan and puts them into the image store.
 */
class CollectImageScanner(
    private val context: Context,
    private val store: CollectImageStore,
    private val settings: CollectSettings
) {
    fun start() {
        Completable.fromAction { scan() }.subscribeOn(Schedulers.io())
            .subscribe({}, { Logger2.warn("collect image scan failed: %s", it) })
    }

    private fun scan() {
        val since = settings.lastScanTime
        val found = ArrayList<CollectImageController>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED),
            MediaStore.Images.Media.DATE_ADDED + " > ?", arrayOf((since / 1000).toString()),
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val name = c.getString(1)
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                val screenshot = name != null && name.contains("screenshot", true)
                found.add(CollectImageController(id.toInt(), uri, name, CollectImageMode.PHOTO, 0, screenshot, MediaProcessorDecision.ACTIVE))
            }
        }
        settings.lastScanTime = System.currentTimeMillis()
        store.addImages(found)
    }
}
