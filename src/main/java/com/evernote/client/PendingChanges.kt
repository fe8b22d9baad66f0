package com.evernote.client

import com.evernote.note.composer.draft.DraftManager

/** Edits of notes still being written to the account's tables. */
class PendingChanges {
    /** Returns once no save of the note's draft is running any more (a running save holds its lock). */
    fun flush(noteGuid: String?, linkedNotebookGuid: String?, linked: Boolean) {
        val guid = noteGuid ?: return
        DraftManager.getInstance().lockNote(guid)
        DraftManager.getInstance().unlockNote(guid)
    }
}
