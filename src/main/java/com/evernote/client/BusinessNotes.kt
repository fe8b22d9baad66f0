package com.evernote.client

import com.evernote.publicinterface.NotesContract
import com.evernote.ui.helper.NoteHelper

/** Questions about the account's notes that its business decides. */
class BusinessNotes(private val account: Account) {

    /** A note can be edited when the account has it and no restriction is set on it. */
    fun canEdit(noteGuid: String?): Boolean {
        if (noteGuid == null) {
            return false
        }
        val helper = NoteHelper.forNote(account, NotesContract.Notes.CONTENT_URI, noteGuid)
        try {
            return helper.getCount() > 0 && helper.getNoteRestrictions(0) == 0
        } finally {
            helper.close()
        }
    }
}
