/*
 * Routes EditorMobileMenuVisibleChangeEvent to the edit-note fragment held in the context; when
 * that fragment is null, the event is dropped.
 */
package com.obnevio.verse.editor.ce.event

/**
 *
 * 展开工具面板
 *
 */
class EditorMobileMenuVisibleHandler : CeEventHandler {
    override fun canHandle(ceEvent: CeEvent): Boolean =
        ceEvent is EditorMobileMenuVisibleChangeEvent

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is EditorMobileMenuVisibleChangeEvent) {
            context.editNoteFragment?.onMobileMenuVisibleChange(ceEvent)
        }
    }
}
