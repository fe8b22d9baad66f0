/*
 * Fires a change notification on the note's URI in the account's provider, using the linked-notes
 * URI when linked is true.
 */
package com.evernote.sdk.engine.reminder.sync

import android.net.Uri
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract

/** Tells whoever shows a note's reminder that the reminder changed. */
object ReminderUpdater {

    @JvmStatic
    fun markChanged(account: Account, guid: String?, linked: Boolean) {
        // A null guid names no note.
        if (guid == null) {
            return
        }
        val notes = if (linked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        account.getProvider().notifyChange(Uri.withAppendedPath(notes, guid), null)
    }
}
