package com.evernote.publicinterface.content

import android.content.Intent
import com.evernote.note.composer.draft.DraftNoteBuilder
import com.obnevio.login.AppGlobals

/** Told when a note of a content class was made, so the app owning the class can take it up. */
interface ContentClassHandler {
    fun onNoteCreated(builder: DraftNoteBuilder, reason: Int)

    /** Tells the app [appPackage] by a broadcast naming the note. */
    class ForApp(private val appPackage: String) : ContentClassHandler {
        override fun onNoteCreated(builder: DraftNoteBuilder, reason: Int) {
            AppGlobals.appContext.sendBroadcast(Intent("com.obnevio.action.NOTE_CREATED").setPackage(appPackage)
                .putExtra("guid", builder.getNoteGuid()).putExtra("reason", reason))
        }
    }
}
