package com.evernote.client

import android.content.ContentValues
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

    /** Moves the note to the trash and sends the change with the next sync. Returns the rows changed. */
    fun deleteNote(noteGuid: String?, notesUri: Uri): Int {
        if (noteGuid == null) {
            return 0
        }
        val values = ContentValues()
        values.put("is_active", 0)
        values.put("dirty", 1)
        val changed = account.getProvider().update(notesUri, values, "guid=?", arrayOf(noteGuid))
        if (changed > 0) {
            account.getProvider().notifyChange(notesUri, null)
        }
        return changed
    }

    /** Takes the note out of the trash; [markDirty] sends the change with the next sync. Returns the rows changed. */
    fun restoreNote(noteGuid: String?, notesUri: Uri, markDirty: Boolean, notify: Boolean): Int {
        if (noteGuid == null) {
            return 0
        }
        val values = ContentValues()
        values.put("is_active", 1)
        if (markDirty) {
            values.put("dirty", 1)
        }
        val changed = account.getProvider().update(notesUri, values, "guid=?", arrayOf(noteGuid))
        if (notify && changed > 0) {
            account.getProvider().notifyChange(notesUri, null)
        }
        return changed
    }
}
