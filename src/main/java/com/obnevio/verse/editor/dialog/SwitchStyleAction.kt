/*
 * Reacts only to a ShowBlockMenuEvent by resolving its block type name through
 * NoteBlockType.fromTypeName. Other events match no branch, and the callback is not invoked.
 */
package com.obnevio.verse.editor.dialog

import notecontent.NoteBlockType as BlockType
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.CeEvent
import com.obnevio.verse.editor.ce.event.ShowBlockMenuEvent
import com.obnevio.verse.editor.fragment.SuperNoteFragment

/**
 * action for switch style
 */
object SwitchStyleAction : Action {
    override fun invoke(
        fragment: SuperNoteFragment?,
        eventBus: CeCommandDispatcher?,
        event: CeEvent,
        callback: (String) -> Unit
    ) {
        when (event) {
            is ShowBlockMenuEvent -> {
                BlockType.fromTypeName(event.blockType)
            }
        }
    }

}
