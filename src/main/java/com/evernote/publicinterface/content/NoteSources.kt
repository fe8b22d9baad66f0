package com.evernote.publicinterface.content

/** Where a note came from, as the note screen's "SOURCE" extra tells it. */
object NoteSources {
    const val SUPER_NOTE = "super_note"
}
