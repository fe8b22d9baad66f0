/*
 * Asks the fragment to rename an attachment, using the hash, reference and filename from an
 * OpenAttachmentMenuEvent. Other events are ignored.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * action for rename attachment
 */
object RenameAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?,
        eventBus: CeCommandDispatcher?,
        event: CeEvent,
        callback: (String) -> Unit
    ) {
        if (event is OpenAttachmentMenuEvent) {
            // runCatching swallows any exception from onRenameAttachment and discards the result,
            // so a failed rename leaves no trace here.
            runCatching {
                fragment?.onRenameAttachment(event.hash, event.reference, event.filename)
            }
        }
    }

}
