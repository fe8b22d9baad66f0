package com.evernote.publicinterface.contract

/** Where a new note comes from, passed along with the intent that makes it. */
enum class NoteSource {
    CLIP,
    SUPER_NOTE
}
