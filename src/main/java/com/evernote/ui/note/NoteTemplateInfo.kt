package com.evernote.ui.note

/** Where the note screen's note came from as a template. */
class NoteTemplateInfo(private val sharedTemplate: Boolean) {
    fun isSharedTemplate(): Boolean = sharedTemplate
}
