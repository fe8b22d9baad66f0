/*
 * Calls cut() on the context's editNoteFragment for a CutEvent, and does nothing when no fragment
 * is set.
 */
package com.obnevio.verse.editor.ce.event

/*
 * 剪切事件处理器
 *
 */
class CutEventHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is CutEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is CutEvent && context.editNoteFragment != null) {
            context.editNoteFragment?.cut()
        }
    }
}
