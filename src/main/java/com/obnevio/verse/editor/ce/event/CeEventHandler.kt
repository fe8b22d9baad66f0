/*
 * CeEventRouter tries canHandle before handle, then caches the accepting handler for each message
 * id.
 */
package com.obnevio.verse.editor.ce.event

interface CeEventHandler {

    fun canHandle(ceEvent: CeEvent): Boolean

    fun handle(ceEvent: CeEvent, context: CeEventContext)
}
