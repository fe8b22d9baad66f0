/*
 * Passes banner-change events from the editor on to the note-editing fragment held in the context.
 */
package com.obnevio.verse.editor.ce.event

import androidx.compose.runtime.internal.StabilityInferred

/**
 * 处理编辑器里修改banner后触发的事件
 */
@StabilityInferred(parameters = 0)
class NoteBannerChangedHandler : CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is NoteBannerChangedEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is NoteBannerChangedEvent) {
            // When the context holds no fragment, the event is dropped without error.
            context.editNoteFragment?.onNoteBannerChanged()
        }
    }

}
