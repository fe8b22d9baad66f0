package com.evernote.ui.note

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe

/** Generates the summary once the composer has become editable. */
class SummaryEditableCallback(private val fragment: CeNoteFragment) : RichTextComposerCe.ActiveCallback {
    override fun onComplete() {
        fragment.generateSummary()
    }
}
