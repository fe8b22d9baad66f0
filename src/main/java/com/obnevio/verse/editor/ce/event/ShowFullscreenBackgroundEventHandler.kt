/*
 * Matches ShowFullscreenBackgroundEvent; handle leaves the context untouched, so such events cause
 * no action.
 */
package com.obnevio.verse.editor.ce.event

class ShowFullscreenBackgroundEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is ShowFullscreenBackgroundEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
    }
}
