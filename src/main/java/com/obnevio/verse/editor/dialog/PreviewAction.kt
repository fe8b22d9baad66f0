/*
 * Opens or previews the target of a menu event through the fragment, choosing the branch by event
 * type. Link and bookmark events open their url, and an attachment event previews the file by
 * hash, mime and parsed uri. A block menu event previews by the block data's hash. Other events,
 * or a null fragment, do nothing.
 */
package com.obnevio.verse.editor.dialog

import android.net.Uri
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.BookmarkEvent
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.LinkMenuEvent
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * action for preview
 */
object PreviewAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?,
        eventBus: CeCommandDispatcher?,
        event: CeEvent,
        callback: (String) -> Unit
    ) {
        if (event is LinkMenuEvent) {
            fragment?.onOpenUrl(event.href)
        } else if (event is OpenAttachmentMenuEvent) {
            //open attachment
            fragment?.let {
                // The attachment's url string is turned into a Uri here because previewAttachment
                // takes it together with the hash and mime.
                val uri = Uri.parse(event.url)

                it.previewAttachment(event.hash, event.mime, uri)
            }
        } else if (event is BookmarkEvent) {
            fragment?.onOpenUrl(event.url)
        } else if (event is ShowBlockMenuEvent) {
            fragment?.let {
                // When data is null the hash is null too, and this one-argument previewAttachment
                // is still called with it.
                it.previewAttachment(event.data?.hash)
            }
        }
    }

}
