/*
 * Claims InsertVideoEvent, but handle only reads the edit-note fragment's class and discards the
 * result.
 */
package com.obnevio.verse.editor.ce.event

internal class InsertVideoEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is InsertVideoEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        (ceEvent as? InsertVideoEvent)?.let {
            context.editNoteFragment?.javaClass
        }
    }
}
