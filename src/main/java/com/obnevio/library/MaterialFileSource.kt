/*
 * Turns one URI and MIME entry into a Material for an RxJava Observable, resolving the URI to a
 * file path and reading the file's size. Every path through subscribe emits exactly one Material
 * and then completes. The list passed in is shared with the caller, and this class may shorten it
 * as a side effect.
 */
package com.obnevio.library

import android.net.Uri
import com.evernote.util.FileCopyUtil
import com.evernote.util.MimeUtil
import com.obnevio.library.bean.Material
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import logging.Logger

// Emits a single Material built from the shared entry; entries with an invalid or too large file are dropped from the list.
internal class MaterialFileSource(
    private val entry: MimeUtil.UriAndMime,
    fragment: LibraryListFragment,
    private val maxSize: Long,
    private val list: ArrayList<MimeUtil.UriAndMime>
) : ObservableOnSubscribe<Material> {

    override fun subscribe(emitter: ObservableEmitter<Material>) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "entry.uri = " + entry.uri + ", entry.mime = " + entry.mime)
        }
        val material = Material()
        val uri: Uri = entry.uri
        val filePath: String? = FileCopyUtil.getFilePath(uri)
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "filePath = $filePath")
        }
        // When no path resolves, the emitted Material carries only the URI and hasLocalFile false;
        // it has no extension, MIME type or size.
        if (filePath == null) {
            material.fileUri = entry.uri
            material.localFilePath = filePath
            material.hasLocalFile = false
            emitter.onNext(material)
            emitter.onComplete()
            return
        }
        // Takes the text after the last dot, so "/docs/a.tar.gz" gives "gz"; a path with no dot is
        // returned whole.
        val extension: String = filePath.substringAfterLast(".")
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "extension = $extension")
        }

        val resourceSize = FileCopyUtil.getFileSize(filePath)
        // With maxSize 100, a size of 100 stays in the list, while 0, a negative size or 101
        // removes the entry.
        if (resourceSize <= 0 || resourceSize > maxSize) {
            list.remove(entry)
        }
        // The Material is still emitted with hasLocalFile true, even when its entry was just
        // removed from the list.
        material.fileUri = entry.uri
        material.extension = extension
        material.mime = entry.mime
        material.resourceSize = resourceSize
        material.localFilePath = filePath
        material.hasLocalFile = true
        emitter.onNext(material)
        emitter.onComplete()
    }
}
