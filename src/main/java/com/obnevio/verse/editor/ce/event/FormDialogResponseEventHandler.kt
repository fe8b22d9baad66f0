/*
 * Handles FormDialogResponse events by turning each into a message with the context's parser and
 * handing that message to the dispatcher to resolve the form dialog.
 */
package com.obnevio.verse.editor.ce.event

internal class FormDialogResponseEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is FormDialogResponse
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        (ceEvent as? FormDialogResponse)?.let { event ->
            val msg = context.eventParser?.toMessage(event)
            // A missing parser or an empty message skips the dispatch.
            if (msg.isNullOrEmpty()) {
                return
            }
            context.dispatcher.resolveFormDialog(msg)
        }
    }
}
