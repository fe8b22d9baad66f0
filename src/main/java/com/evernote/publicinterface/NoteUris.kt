package com.evernote.publicinterface

import android.net.Uri

/** Content URIs of note rows. */
object NoteUris {
    /** The personal notes (linked ones when not [defaultAccount]); [deleted] asks for the ones in the trash. */
    @JvmStatic
    fun getNotesUri(deleted: Boolean, defaultAccount: Boolean): Uri {
        val base = if (defaultAccount) NotesContract.Notes.CONTENT_URI else NotesContract.LinkedNotes.CONTENT_URI
        return if (deleted) base.buildUpon().appendQueryParameter("deleted", "1").build() else base
    }
}
