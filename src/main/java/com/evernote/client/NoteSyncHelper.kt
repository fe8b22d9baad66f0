/*
 * Turns service-shaped notes into rows of the account's tables through its provider: one note row,
 * then one row per resource. saveNotes targets the own note and resource tables, and
 * saveLinkedNotes the linked ones. Both share insert, which also writes the notebook guid into the
 * column the caller names.
 */
package com.evernote.client

import android.content.ContentValues
import android.net.Uri
import com.evernote.edam.type.Note
import com.evernote.publicinterface.NotesContract
import com.evernote.thrift.type.LinkedNotebook

/** Writes notes the app made from service-shaped [Note]s into the account's note tables. */
object NoteSyncHelper {

    /** Own notes; [notebookGuid] overrides the notes' notebook when given, [onSaved] runs after. */
    @JvmStatic
    fun saveNotes(account: Account, notes: List<Note>, notebookGuid: String?, onSaved: Runnable?, dirty: Boolean) {
        for (note in notes) {
            // The given notebookGuid wins over the note's own one, because insert writes it into
            // notebook_guid after the note's value.
            insert(account, NotesContract.Notes.CONTENT_URI, NotesContract.Resources.CONTENT_URI, note,
                "notebook_guid", notebookGuid ?: note.notebookGuid, dirty)
        }
        // Runs on the caller's thread after every insert, and also when the list is empty.
        onSaved?.run()
    }

    /** Notes of a shared notebook ([linkedNotebook], else the notebook [notebookGuid]). */
    @JvmStatic
    fun saveLinkedNotes(account: Account, notes: List<Note>, notebookGuid: String?, onSaved: Runnable?,
                        linkedNotebook: LinkedNotebook?, dirty: Boolean) {
        for (note in notes) {
            // The linked guid goes to linked_notebook_guid, while notebook_guid keeps the note's
            // own guid when it has one.
            insert(account, NotesContract.LinkedNotes.CONTENT_URI, NotesContract.LinkedResources.CONTENT_URI, note,
                "linked_notebook_guid", linkedNotebook?.guid ?: notebookGuid, dirty)
        }
        onSaved?.run()
    }

    private fun insert(account: Account, notesUri: Uri, resourcesUri: Uri, note: Note, notebookColumn: String,
                       notebookGuid: String?, dirty: Boolean) {
        val values = ContentValues()
        values.put("guid", note.guid)
        values.put("title", note.title)
        // Example: a note in "A" saved with override "B" gets "A" here, then "B" from the next
        // line because notebookColumn is also notebook_guid. A linked save keeps "A".
        values.put("notebook_guid", note.notebookGuid ?: notebookGuid)
        values.put(notebookColumn, notebookGuid)
        values.put("created", note.created)
        values.put("updated", note.updated)
        values.put("usn", note.updateSequenceNum)
        // Rows written here always count as active notes.
        values.put("is_active", 1)
        // the content's length and hash and whether it is on this device: the callers set them after
        values.put("content_length", 0)
        values.put("content_hash", "")
        values.put("cached", 0)
        values.put("dirty", if (dirty) 1 else 0)
        // A note without attributes leaves source and content_class out of the row.
        note.attributes?.let {
            values.put("source", it.source)
            values.put("content_class", it.contentClass)
        }
        // The note row goes in before its resource rows.
        account.getProvider().insert(notesUri, values)
        // A null resource list inserts no resource rows.
        for (resource in note.resources.orEmpty()) {
            val row = ContentValues()
            row.put("guid", resource.guid)
            row.put("note_guid", note.guid)
            row.put("mime", resource.mime)
            row.put("hash", resource.hash)
            row.put("length", resource.length)
            row.put("has_recognition", if (resource.hasRecognition) 1 else 0)
            // Resource rows carry the same dirty flag as their note.
            row.put("dirty", if (dirty) 1 else 0)
            account.getProvider().insert(resourcesUri, row)
        }
    }
}
