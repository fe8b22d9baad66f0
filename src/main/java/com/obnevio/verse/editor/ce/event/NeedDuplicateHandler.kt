/*
 * Takes only NeedDuplicateEvent and passes it to the context's edit-note fragment; when that
 * fragment is null, handle does nothing.
 */
package com.obnevio.verse.editor.ce.event

class NeedDuplicateHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is NeedDuplicateEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is NeedDuplicateEvent) {
            context.editNoteFragment?.onNeedDuplicate(ceEvent)
        }
    }
}
