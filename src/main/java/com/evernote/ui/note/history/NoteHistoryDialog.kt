/*
 * Builds a one-button alert when constructed: it shows the note's revision, read from its first
 * row in the notes table, or an empty-history message.
 */
package com.evernote.ui.note.history

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import com.evernote.client.Account
import com.evernote.publicinterface.NotesContract
import com.evernote.ui.helper.NoteHelper
import com.obnevio.verse.R

/** The note's history where the account keeps no versions: the revision the note is at. */
class NoteHistoryDialog(context: Context?, noteGuid: String?, account: Account) : AlertDialog(context) {
    init {
        setTitle(R.string.note_history_title)
        // A null guid or a query with no rows leaves revision null, which picks the empty message;
        // otherwise the first row's USN is shown.
        val revision = noteGuid?.let { NoteHelper.forNote(account, NotesContract.Notes.CONTENT_URI, it) }
            ?.takeIf { it.getCount() > 0 }?.getUsn(0)
        setMessage(if (revision == null) context!!.getString(R.string.note_history_load_empty)
            else context!!.getString(R.string.version_number, revision.toString()))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
