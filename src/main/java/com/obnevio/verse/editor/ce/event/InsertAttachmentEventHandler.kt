/*
 * Forwards each InsertAttachmentEvent unchanged to the edit-note fragment's insertAttachment
 * method.
 */
package com.obnevio.verse.editor.ce.event

internal class InsertAttachmentEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is InsertAttachmentEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        (ceEvent as? InsertAttachmentEvent)?.let {
            // With no fragment in the context, the event is dropped silently.
            context.editNoteFragment?.insertAttachment(it)
        }
    }
}
