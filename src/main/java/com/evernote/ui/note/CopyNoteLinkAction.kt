package com.evernote.ui.note

/** Copies the note's link once the save that gives it one has finished. */
class CopyNoteLinkAction(private val fragment: CeNoteFragment) : Runnable {
    override fun run() {
        fragment.copyNoteLink()
    }
}
