package com.evernote.android.collect

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.evernote.android.collect.image.CollectImageController
import com.evernote.android.collect.image.CollectImageMode
import com.evernote.android.collect.image.CollectImageStore
import com.evernote.android.media.processor.MediaProcessorDecision
import com.evernote.shared.base.core.logging.Logger2
import io.reactivex.Completable
import io.reactivex.Observable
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
        store.addImages(recent())
    }

    /** One step of a collect job: how far the job is (0 to 1) and the image read, if any. */
    class Result(private val image: CollectImageController?, private val progress: Float) {
        val isReady: Boolean
            get() = image != null

        fun progress() = progress

        fun image() = image!!
    }

    /** The jobs' state: a job can be given up there. */
    fun jobs() = settings

    /** Reads the images handed over from the media store (which needs the storage permission). */
    fun scanUris(uris: List<Uri>): Observable<Result> = Observable.defer { results(uris.flatMap { query(it, null, null, null) }) }

    /** The images added since the last scan. */
    fun recentImages(): Observable<Result> = Observable.defer { results(recent()) }

    /** Takes the images handed over as they are, reading nothing about them. */
    fun fromUris(uris: List<Uri>): Observable<Result> = Observable.defer {
        results(uris.map { uri ->
            CollectImageController(uri.lastPathSegment?.toIntOrNull() ?: uri.hashCode(), uri, null, CollectImageMode.PHOTO, 0, false, MediaProcessorDecision.ACTIVE)
        })
    }

    private fun results(images: List<CollectImageController>): Observable<Result> =
        Observable.fromIterable(images.mapIndexed { i, image -> Result(image, (i + 1f) / images.size) })

    private fun recent(): List<CollectImageController> {
        val since = settings.lastScanTime
        val scanStart = System.currentTimeMillis()
        val found = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATE_ADDED + " >= ?",
            arrayOf((since / 1000).toString()), MediaStore.Images.Media.DATE_ADDED + " DESC")
        settings.lastScanTime = scanStart
        return found
    }

    private fun query(uri: Uri, selection: String?, args: Array<String>?, order: String?): List<CollectImageController> {
        val found = ArrayList<CollectImageController>()
        context.contentResolver.query(
            uri,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED),
            selection, args, order
        )?.use { c ->
            while (c.moveToNext()) {
                val id = c.getLong(0)
                val name = c.getString(1)
                val imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                val screenshot = name != null && name.contains("screenshot", true)
                found.add(CollectImageController(id.toInt(), imageUri, name, CollectImageMode.PHOTO, 0, screenshot, MediaProcessorDecision.ACTIVE))
            }
        }
        return found
    }
}
