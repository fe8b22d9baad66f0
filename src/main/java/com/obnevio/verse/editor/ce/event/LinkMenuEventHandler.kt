/*
 * Handles only LinkMenuEvent and forwards its href to the fragment's onOpenUrl; nothing happens
 * when the context holds no fragment.
 */
package com.obnevio.verse.editor.ce.event

class LinkMenuEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is LinkMenuEvent
    }

    override fun handle(
        ceEvent: CeEvent,
        context: CeEventContext
    ) {
        if (ceEvent is LinkMenuEvent) {
            context.editNoteFragment?.onOpenUrl(ceEvent.href)
        }
    }
}
