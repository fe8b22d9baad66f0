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

    /** What the user may do with the note, from its own restrictions and, in a shared notebook, the notebook's. */
    fun getRestrictions(noteGuid: String?, notebookGuid: String?, linked: Boolean): com.evernote.ui.helper.NotePermissions {
        val notes = if (linked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        var flags = 0
        account.getProvider().query(notes, arrayOf("note_restrictions"), "guid=?", arrayOf(noteGuid), null)?.use {
            if (it.moveToFirst()) flags = it.getInt(0)
        }
        val notebook = if (linked && notebookGuid != null) account.noteDataProvider().getLinkedNotebookInfo(notebookGuid)?.restrictions else null
        return com.evernote.ui.helper.NotePermissionsHelper.getNotePermissions(
            com.evernote.shared.util.RestrictionsUtil.noteFromFlags(flags), notebook, linked)
    }

    /** Whether the note may be shared: neither it nor its shared notebook forbids it. */
    fun isShareable(noteGuid: String?): Boolean {
        if (noteGuid == null) return false
        val notes = if (account.noteHelper().isLinkedNote(noteGuid)) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI
        var flags = 0
        account.getProvider().query(notes, arrayOf("note_restrictions"), "guid=?", arrayOf(noteGuid), null)?.use {
            if (it.moveToFirst()) flags = it.getInt(0)
        }
        return !com.evernote.shared.util.RestrictionsUtil.noteFromFlags(flags).isNoShare()
            && com.evernote.ui.helper.NotePermissionsHelper.canShareNotes(account, listOf(noteGuid))
    }

    /**
     * Moves the note to the notebook [targetGuid] of [targetAccount] (the same account when null) off the main
     * thread; [poster] shows the wait dialog meanwhile. The move reports itself with a SAVE_NOTE_DONE broadcast.
     */
    fun moveNote(activity: android.app.Activity, noteGuid: String, notebookGuid: String?, linked: Boolean, targetGuid: String,
                 targetLinked: Boolean, poster: com.evernote.ui.helper.WaitPoster, title: String?, targetTitle: String?,
                 targetAccount: Account?) {
        poster.start()
        Thread {
            try {
                com.evernote.asynctask.MoveNotesAsyncTask.moveNote(account, targetAccount, listOf(noteGuid), linked,
                    targetGuid, targetTitle, targetLinked, targetTitle)
            } finally {
                activity.runOnUiThread { poster.finish() }
            }
        }.start()
    }
}
