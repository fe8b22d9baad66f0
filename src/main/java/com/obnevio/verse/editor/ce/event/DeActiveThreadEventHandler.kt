/*
 * For a DeActiveThreadsEvent, handle does not act inline: it posts a runnable to the fragment's
 * view, so the work runs later from that view's message queue.
 */
package com.obnevio.verse.editor.ce.event

class DeActiveThreadEventHandler : CeEventHandler {
    companion object {
        private fun handleDeActiveThread(context: CeEventContext) {
            // Requires the fragment to still be set when the posted runnable runs
            context.editNoteFragment!!.javaClass
        }
    }

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is DeActiveThreadsEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is DeActiveThreadsEvent && context.editNoteFragment != null) {
            context.editNoteFragment?.apply {
                // Nothing is posted when the fragment has no view, because view is reached through
                // a safe call.
                view?.post {
                    handleDeActiveThread(context)
                }
            }
        }
    }
}
