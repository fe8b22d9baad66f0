/*
 * Reports whether the draft changed. The base check runs first, and only when it says no does the
 * calling thread block on the composer's dirty-state result.
 */
package com.evernote.ui.note

import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.ui.NewNoteFragment

class ContentChangeChecker(private val fragment: CeNoteFragment) : NewNoteFragment.DraftStateHandler<RichTextComposerCe>(fragment) {
    override fun isContentChanged(): Boolean {
        return if (super.isContentChanged()) {
            true
        } else {
            CeNoteFragment.LOG.debug("DraftInterface: isContentChanged : mEditTextContent.verifyDirtyState() = true", null)
            fragment.composer.verifyDirtyStateRx().blockingGet() as Boolean
        }
    }
}
