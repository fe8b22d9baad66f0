/*
 * Handles EditTableColumnTitleEvent by posting it to the main looper, where the edit-note
 * fragment's editTableColumnTitle receives the whole event.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Handler
import android.os.Looper

class EditTableColumnTitleEventHandler: CeEventHandler {

    override fun canHandle(ceEvent: CeEvent): Boolean {
        return ceEvent is EditTableColumnTitleEvent
    }

    override fun handle(ceEvent: CeEvent, context: CeEventContext) {
        if (ceEvent is EditTableColumnTitleEvent) {
            if (context.editNoteFragment != null) {
                // 切换到主线程处理
                Handler(Looper.getMainLooper()).post {
                    val fragment = context.editNoteFragment
                    val tableEvent = ceEvent
                    fragment.editTableColumnTitle(tableEvent)
                }
            }
        }
    }

}
