/*
 * Claims ActionDeniedCeEvent through canHandle, but handle has an empty body.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ActionDeniedCeEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is ActionDeniedCeEvent
    }

    /**
     * Matching events cause no action here.
     */
    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
    }
}
