/*
 * Passes the threads of an ActiveThreadsEvent to the edit-note fragment, and does nothing when the
 * context has no fragment.
 */
package com.obnevio.verse.editor.ce.event

class ActiveThreadEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is ActiveThreadsEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is ActiveThreadsEvent) {
            context.editNoteFragment?.showActiveThreads(ceEvent.threads)
        }
    }
}
