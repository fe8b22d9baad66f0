/*
 * Handles AIWriteButtonClick events by posting openAiWrite to the UI thread of the fragment's
 * activity. This is skipped when the event type differs, the fragment is null, or it has no
 * activity.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AIWriteButtonEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is AIWriteButtonClick
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        val fragment = context.editNoteFragment
        if (ceEvent is AIWriteButtonClick && fragment != null) {
            fragment.activity?.runOnUiThread {
                fragment.openAiWrite()
            }
        }
    }
}
