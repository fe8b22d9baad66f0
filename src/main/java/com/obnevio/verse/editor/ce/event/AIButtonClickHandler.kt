/*
 * Handles AIButtonClick events by posting openAiScenario with the event's scenario name to the UI
 * thread of the fragment's activity. Nothing happens when the event is another type, the fragment
 * is null, or the fragment has no activity.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AIButtonClickHandler : CeEventHandler{
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is AIButtonClick
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        val fragment = context.editNoteFragment

        if (ceEvent is AIButtonClick && fragment != null) {
            val scenarioName = ceEvent.scenarioName
            fragment.activity?.runOnUiThread {
                fragment.openAiScenario(scenarioName)
            }
        }
    }
}
