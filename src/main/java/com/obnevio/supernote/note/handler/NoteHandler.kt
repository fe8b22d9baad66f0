package com.obnevio.supernote.note.handler

/** What the note screen does with its note beyond editing it. */
interface NoteHandler
