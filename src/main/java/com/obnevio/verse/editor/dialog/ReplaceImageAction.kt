/*
 * Replaces an image by sending a ShowBlockMenuEvent back into the fragment's insert-attachment
 * flow for the same block.
 */
package com.obnevio.verse.editor.dialog

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * action for replace image
 */
object ReplaceImageAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?,
        eventBus: CeCommandDispatcher?,
        event: CeEvent,
        callback: (String) -> Unit
    ) {
        if (event is ShowBlockMenuEvent) {
            // The new InsertAttachmentEvent carries the block id, the data's index (null when data
            // is null) and the block type, with null as its last argument.
            fragment?.onInsertAttachment(
                InsertAttachmentEvent(
                    event.id,
                    event.data?.index,
                    event.blockType,
                    null
                )
            )
        }
    }

}
