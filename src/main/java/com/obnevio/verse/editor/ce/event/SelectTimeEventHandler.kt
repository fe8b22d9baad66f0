/*
 * canHandle matches only SelectTimeEvent instances, and handle returns at once for any other event
 * type.
 */
package com.obnevio.verse.editor.ce.event

class SelectTimeEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean = ceEvent is SelectTimeEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent !is SelectTimeEvent) return
        TODO("Not yet implemented")
    }
}
