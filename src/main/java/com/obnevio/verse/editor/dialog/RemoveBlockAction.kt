/*
 * Deletes the block at the event's pos through the command dispatcher for attachment, bookmark and
 * block menu events. Any other event type matches no branch, and a null dispatcher means nothing
 * is deleted.
 */
package com.obnevio.verse.editor.dialog

import notecontent.NoteBlockType as BlockType
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.BookmarkEvent
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.OpenAttachmentMenuEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment
import com.obnevio.verse.editor.utils.MimeTypeUtils

/**
 * action for remove block
 */
object RemoveBlockAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?, eventBus: CeCommandDispatcher?,
        event: CeEvent, callback: (String) -> Unit
    ) {
        when (event) {
            is OpenAttachmentMenuEvent -> {
                if (MimeTypeUtils.isAudio(event.mime) || MimeTypeUtils.isVideo(event.mime)) {
                }
                // Deletion keys on the position carried by the event, not on a block id, so pos
                // must still match the current block order.
                eventBus?.deleteSuperNoteBlock(event.pos)
            }
            is BookmarkEvent -> {
                eventBus?.deleteSuperNoteBlock(event.pos)
            }
            is ShowBlockMenuEvent -> {
                if (BlockType.fromTypeName(event.blockType) == BlockType.IMAGE) {

                }
                eventBus?.deleteSuperNoteBlock(event.pos)
            }
        }
    }

}
