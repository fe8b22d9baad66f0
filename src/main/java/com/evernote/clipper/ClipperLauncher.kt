package com.evernote.clipper

import android.app.Activity
import com.evernote.client.Account

/** The clipper as a note screen opens it. */
class ClipperLauncher {

    /** One clip from a note screen: the note it goes into, its notebook and the page. */
    class Session(private val activity: Activity, private val account: Account) {
        private var noteGuid: String? = null
        private var notebookGuid: String? = null
        private var linked = false
        private var caller: String? = null
        private var sourceUrl: String? = null

        fun setNoteGuid(noteGuid: String?) {
            this.noteGuid = noteGuid
        }

        /** [caller] names the screen the clip was asked from. */
        fun setNotebook(notebookGuid: String?, linked: Boolean, caller: String?) {
            this.notebookGuid = notebookGuid
            this.linked = linked
            this.caller = caller
        }

        fun setSourceUrl(sourceUrl: String?) {
            this.sourceUrl = sourceUrl
        }

        fun isClipPending(): Boolean = ClipperUtils.isClipPending(noteGuid)
    }
}
