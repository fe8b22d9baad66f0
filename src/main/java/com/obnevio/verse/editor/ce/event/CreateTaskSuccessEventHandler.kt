/*
 * canHandle accepts only CreateTaskSuccessEvent instances, and handle re-checks that type before
 * reading the context's editNoteFragment.
 */
package com.obnevio.verse.editor.ce.event

/*
 * CreateTaskSuccess CeEvent 事件处理器
 *
 */
class CreateTaskSuccessEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is CreateTaskSuccessEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is CreateTaskSuccessEvent) {
            context.editNoteFragment
        }
    }
}
