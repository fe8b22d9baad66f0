/*
 * Callback that opens the attachment picker with an InsertAttachmentEvent whose four fields are
 * all null.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent

private class LaunchPickerAction(
    private val fragment: SuperNoteFragment,
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            richTextComposer?.apply {
                // When the composer's style state reports being in a table, placeInsertBlock runs
                // first. A null composer, tracker or dispatcher skips this step, but the picker is
                // still launched.
                if (styleTracker?.styleState?.inTable() == true) {
                    commandDispatcher?.placeInsertBlock()
                }
            }
            attachmentLauncher?.launch(InsertAttachmentEvent(null, null, null, null))
        }
    }
}
