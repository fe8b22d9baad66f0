package com.evernote.messaging.notesoverview

/** Someone who shared notes or notebooks with the user. */
data class NotesOverviewItem(val name: String?, val avatarUrl: String?)
