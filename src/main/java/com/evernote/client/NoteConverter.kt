package com.evernote.client

import android.content.ContentValues
import android.os.Handler
import android.os.Looper
import com.evernote.publicinterface.NotesContract

/** Marks notes of this account as moved to the rich text editor's format. */
class NoteConverter(private val account: Account) {

    /** Records the conversion in the note's row off the main thread, then runs [onDone] on the main thread. */
    fun markConverted(noteGuid: String?, linked: Boolean, linkedNotebookGuid: String?, noteKey: String?, noteFlags: Int,
                      onDone: () -> Unit) {
        Thread {
            val values = ContentValues()
            values.put("rte_converted", 1)
            values.put("dirty", 1)
            val uri = if (linked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
            account.getProvider().update(uri, values, "guid=?", arrayOf(noteGuid))
            Handler(Looper.getMainLooper()).post { onDone() }
        }.start()
    }
}
