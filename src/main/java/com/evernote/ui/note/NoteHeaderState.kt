package com.evernote.ui.note

/** What the note header shows about where the note lives. */
class NoteHeaderState(val isCoSpace: Boolean)
