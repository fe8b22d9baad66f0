package com.obnevio.verse.editor.ce.event

/**
 * Accepts every OpenTaskEvent; handle() consumes it without any effect on the context.
 */
class OpenTaskEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent) = ceEvent is OpenTaskEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        // Task events are accepted but nothing is done with them.
        if (ceEvent is OpenTaskEvent) {
        }
    }
}
