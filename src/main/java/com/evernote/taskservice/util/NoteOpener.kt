/*
 * Starts the note screen for one note GUID, choosing the activity class at call time; a null
 * context or null GUID makes the call do nothing.
 */
package com.evernote.taskservice.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evernote.ui.phone.PhoneNoteActivityResolver

/** Opens a note linked to a task in the note screen. */
object NoteOpener {
    @JvmStatic
    fun openNote(context: Context?, noteGuid: String?) {
        if (context == null || noteGuid == null) return
        val intent = Intent("com.obnevio.action.VIEW_NOTE")
            .putExtra("note_guid", noteGuid)
            .setClass(context, PhoneNoteActivityResolver.resolve())
        // Starting an activity from a context that is not an Activity needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
