package com.evernote.publicinterface.types

/** What a note is: a plain note, or one of the special kinds that carry a content class. */
enum class NoteKind {
    DEFAULT,
    CONTENT_CLASS
}
