/*
 * Claims HideFullscreenBackgroundEvent so it counts as handled, but handle takes no action.
 */
package com.obnevio.verse.editor.ce.event

internal class HideFullscreenBackgroundEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is HideFullscreenBackgroundEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
    }
}
