/*
 * Converts the payload of an activation event aimed at AppType.CE into a message and dispatches
 * it.
 */
package com.obnevio.verse.editor.ce.event

import engine.EditorEngine as AppType

class ActivateAppCeEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is ActivateAppCeEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent !is ActivateAppCeEvent) return
        if (ceEvent.app == AppType.CE && ceEvent.payload != null) {
            // Nothing is dispatched if eventParser is null or toMessage returns null.
            context.eventParser?.toMessage(ceEvent.payload)?.also { msg -> context.dispatcher.dispatch(msg) }
        }
    }
}
