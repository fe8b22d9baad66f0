package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent

/** The toolbar's image button opens the album picker for an insert at the cursor. */
internal class ChooseImageBlock(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        fragment.attachmentLauncher?.launch(InsertAttachmentEvent(null, null, null, null))
    }
}
