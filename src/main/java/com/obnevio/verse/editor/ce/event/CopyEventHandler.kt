/*
 * Forwards each CopyEvent to the edit-note fragment's onCopy.
 */
package com.obnevio.verse.editor.ce.event

class CopyEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean =
        ceEvent is CopyEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        val fragment = context.editNoteFragment
        // Without a fragment in the context, the copy event is dropped.
        if (ceEvent is CopyEvent && fragment != null) {
            fragment.onCopy()
        }
    }
}
