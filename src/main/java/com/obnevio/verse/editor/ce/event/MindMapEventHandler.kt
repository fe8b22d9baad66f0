/*
 * Passes MindMapBlockMenuEvent to the context's SuperNoteFragment; handle casts without checking,
 * so it relies on canHandle being true, and does nothing without a fragment.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred
import com.obnevio.verse.editor.fragment.SuperNoteFragment

@StabilityInferred(parameters = 0)
class MindMapEventHandler: CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is MindMapBlockMenuEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        val editNoteFragment: SuperNoteFragment? = context.editNoteFragment
        editNoteFragment?.onMindMapBlockMenu(ceEvent as MindMapBlockMenuEvent)
    }
}
