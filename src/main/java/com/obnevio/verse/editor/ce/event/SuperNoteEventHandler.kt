package com.obnevio.verse.editor.ce.event

/**
 * Handles only SuperNoteEvent, and only while an edit note fragment is present.
 */
class SuperNoteEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean =
        ceEvent is SuperNoteEvent

    override fun handle(
        ceEvent: CeEvent,
        context: CeEventContext,
    ) {
        if (ceEvent is SuperNoteEvent
            && context.editNoteFragment != null
        ) {
            // The flag is read, but nothing is done with it yet.
            ceEvent.special
        }
    }
}
