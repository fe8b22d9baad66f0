/*
 * Routes ActionNotificationRequest events to the context's notification pipeline.
 */
package com.obnevio.verse.editor.ce.event

class ActionNotificationRequestEventHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is ActionNotificationRequest
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is ActionNotificationRequest) {
            // Posting runs showRequest on the handler's thread, which suits its @MainThread mark.
            // If the handler or pipeline is null, the event is dropped.
            context.handler?.post {
                context.actionNotificationPipeline
                    ?.showRequest(ceEvent)
            }
        }
    }
}
