/*
 * Reacts to AiClientDisabledEvent by opening the AI scenario dialog on the edit-note fragment.
 */
package com.obnevio.verse.editor.ce.event

class AiClientDisabledHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is AiClientDisabledEvent
    }

    override fun handle(
        ceEvent: CeEvent,
        context: CeEventContext
    ) {
        // Nothing happens for other event types or when editNoteFragment is null.
        if (ceEvent is AiClientDisabledEvent && context.editNoteFragment != null) {
            context.editNoteFragment.openAiScenarioDialog()
        }
    }
}
