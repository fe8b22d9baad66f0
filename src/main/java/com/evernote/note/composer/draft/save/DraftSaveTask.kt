package com.evernote.note.composer.draft.save

import android.content.Context
import android.content.Intent
import com.evernote.save.SaveError

/**
 * Follows one save of a note's draft and the sync after it: each step of the way is reported to
 * the hooks below, which subclasses override.
 */
abstract class DraftSaveTask(context: Context, noteGuid: String?) {
    open fun onSaveFinished() {}

    open fun onSaveAborted(error: SaveError?) {}

    open fun onSaveSkipped() {}

    open fun onSyncFinished() {}

    open fun onBgSyncAborted() {}

    open fun onGuidChanged(intent: Intent) {}
}
