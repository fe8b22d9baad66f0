package com.evernote.client

import com.evernote.note.composer.draft.DraftNote

/** Reads this account's notes for the editor. */
class NoteRepository(private val account: Account) {

    /** The note with its row facts read, or null when the account does not have it. */
    fun loadNote(noteGuid: String?, linked: Boolean): DraftNote? {
        if (noteGuid == null) {
            return null
        }
        val note = DraftNote(account, noteGuid, linked)
        return if (note.load()) note else null
    }
}
