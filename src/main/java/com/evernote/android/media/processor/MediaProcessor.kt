package com.evernote.android.media.processor

import android.content.Context
import com.evernote.android.collect.image.CollectImageStore
import io.reactivex.Observable
import java.io.File
import java.io.FileNotFoundException

/**
 * The collected images as items with files that other screens and apps can be handed: each image's
 * source is copied once into the cache. Documents are not cleaned here (the document engine is not
 * shipped), so a processed file is the original.
 */
class MediaProcessor(private val context: Context, private val store: CollectImageStore) {

    enum class ItemType {
        ORIGINAL,
        PROCESSED
    }

    /** The images waiting for a decision, as they are now (one list, then completes). */
    fun observeItems(): Observable<List<MediaProcessorItem>> = Observable.fromCallable {
        store.images.map { MediaProcessorItem(it.id, it.title ?: "", "", it.title, it.isScreenshot, it.decision) }
    }

    fun getFile(item: MediaProcessorItem, type: ItemType): File {
        val dir = File(context.cacheDir, "collect").apply { mkdirs() }
        val file = File(dir, "${item.id}.jpg")
        if (!file.exists()) {
            val uri = store.findImage(item.id)?.uri ?: throw FileNotFoundException("no image ${item.id}")
            val input = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
            val part = File.createTempFile("${item.id}.jpg", ".part", dir)
            input.use { source -> part.outputStream().use { source.copyTo(it) } }
            if (!part.renameTo(file)) throw FileNotFoundException(file.toString())
        }
        return file
    }
}
