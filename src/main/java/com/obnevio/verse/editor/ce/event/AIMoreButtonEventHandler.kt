/*
 * Passes AIMoreButtonClick events to the fragment's onAiMoreClick, calling it on the current
 * thread rather than posting to the UI thread; the event is ignored when there is no fragment.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AIMoreButtonEventHandler :  CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is AIMoreButtonClick
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        val fragment = context.editNoteFragment

        if (ceEvent is AIMoreButtonClick && fragment != null) {
            fragment.onAiMoreClick()
        }
    }
}
