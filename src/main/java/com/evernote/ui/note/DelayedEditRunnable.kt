package com.evernote.ui.note

/** Starts editing once the toolbar has settled (posted with a delay). */
class DelayedEditRunnable(private val fragment: CeNoteFragment) : Runnable {
    override fun run() {
        fragment.requestEditing()
    }
}
