/*
 * Routes FetchResourceStateEvent instances to the edit-note fragment in the event context.
 * canHandle selects the events and handle forwards them.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FetchResourceStateEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is FetchResourceStateEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        // The fragment is read once, so the null check and the call see the same value; when there
        // is no fragment the event is dropped without effect.
        val editNoteFragment = context.editNoteFragment
        if (ceEvent is FetchResourceStateEvent && editNoteFragment != null) {
            editNoteFragment.onFetchResourceStateEvent(ceEvent)
        }
    }
}
