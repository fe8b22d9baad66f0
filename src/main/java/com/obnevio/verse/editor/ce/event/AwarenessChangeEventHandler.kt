/*
 * Passes the user list of AwarenessChangeEvent to the edit-note fragment, after logging the list
 * size at debug level.
 */
package com.obnevio.verse.editor.ce.event

import logging.Logger

class AwarenessChangeEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is AwarenessChangeEvent
    }

    override fun handle(
        ceEvent: CeEvent,
        context: CeEventContext
    ) {
        if (context.editNoteFragment != null && ceEvent is AwarenessChangeEvent) {
            // level 3 is debug
            if (Logger.isEnabled(3, null)) {
                Logger.log(3, "##### AwarenessChangeEventHandler === ${ceEvent.userList.size}", null)
            }

            context.editNoteFragment.handleAwarenessChanged(ceEvent.userList)
        }
    }
}
