package com.evernote.note.composer.draft.callback

import com.evernote.Evernote
import com.evernote.note.composer.draft.save.DraftSaveTask
import com.evernote.ui.note.CeNoteFragment

/** Runs [continuation] once the fragment's draft was loaded (and saved when it had to be recovered). */
open class DraftLoadCallback(fragment: CeNoteFragment, private val continuation: Runnable?) :
    DraftSaveTask(Evernote.getAppContext(), fragment.noteGuid) {
    override fun onSaveFinished() {
        continuation?.run()
    }
}
