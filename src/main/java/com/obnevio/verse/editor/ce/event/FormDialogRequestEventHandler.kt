/*
 * Declares FormDialogRequest events as handled; handle only checks the event type and whether an
 * edit-note fragment is present.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FormDialogRequestEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is FormDialogRequest
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is FormDialogRequest && context.editNoteFragment != null) {
            // form dialog requests are accepted but not acted on
        }
    }
}
