package com.evernote.client

import android.net.Uri
import com.evernote.publicinterface.NotesContract

/** Work on single notes of an account, through the app's content provider. */
class NoteOperations(private val account: Account) {

    /** The image resources of the note, as resource URIs; [linked] reads a linked notebook's note. */
    fun getImageHashUris(noteGuid: String?, linked: Boolean): ArrayList<Uri> {
        val uris = ArrayList<Uri>()
        if (noteGuid == null) {
            return uris
        }
        val resources = if (linked) NotesContract.LinkedNoteResources.CONTENT_URI else NotesContract.NoteResources.CONTENT_URI
        account.getProvider().query(resources, arrayOf("guid"), "note_guid=? AND mime LIKE 'image/%'", arrayOf(noteGuid), null)?.use {
            while (it.moveToNext()) {
                uris.add(Uri.parse(resources.toString() + "/" + it.getString(0)))
            }
        }
        return uris
    }
}
