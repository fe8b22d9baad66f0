/*
 * Carries an album pick into galleryResultCoroutine: the content Uri, the insert event that
 * started it (null allowed), the chosen file and the whole selection. The routine runs inside the
 * caller's coroutine.
 */
package com.obnevio.verse.editor.fragment

import android.net.Uri
import com.obnevio.album.bean.AlbumFile
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import kotlinx.coroutines.CoroutineScope

internal class InsertGalleryImageJob(
    private val fragment: SuperNoteFragment,
    private val uri: Uri,
    private val event: InsertAttachmentEvent?,
    private val file: AlbumFile,
    private val files: ArrayList<AlbumFile>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        galleryResultCoroutine(fragment, uri, event, file, files)
    }
}
