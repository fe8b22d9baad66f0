package com.evernote.ui.helper

import com.evernote.client.Account

/** The rows of notes shared with the user one by one; they open in the note view, never in another app. */
open class SharedNoteHelper(account: Account) : NoteHelper(account)
