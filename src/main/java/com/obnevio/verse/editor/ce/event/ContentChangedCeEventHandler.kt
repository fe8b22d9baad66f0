/*
 * Routes each ContentChangedCeEvent to the context's content-change listener, logging its module
 * first.
 */
package com.obnevio.verse.editor.ce.event

import logging.Logger

class ContentChangedCeEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean =
        ceEvent is ContentChangedCeEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is ContentChangedCeEvent) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "ContentChangedCeEventHandler contentChanged params is: ${ceEvent.module}", null)
            }
            // Posted to context.handler, so the listener runs later on that handler's thread. With
            // a null handler, nothing is posted and the listener is never called.
            context.handler?.post {
                context.contentChangedEventListener?.onContentChanged(ceEvent)
            }
        }
    }

}
