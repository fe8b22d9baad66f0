package com.evernote.ui.note

import com.evernote.util.ToastUtils
import com.evernote.save.SaveError
import com.obnevio.verse.R

class ShareSaveCallback(private val fragment: CeNoteFragment, private val shareRunnable: Runnable) : CeNoteFragment.ProgressCallback(fragment) {

    override fun onSaveAborted(error: SaveError?) {
        CeNoteFragment.LOG.debug("onNoteShareClicked::onSaveAborted", null)
        // A non-null error of any type other than the two below gets the base abort handling, as
        // a null error does.
        if (error != null) when (error.errorType) {
            SaveError.ErrorType.ERROR_EMPTY_NOTE -> {
                dismissDialog()
                ToastUtils.show(R.string.note_is_empty_share)
            }
            // An unchanged note needs no save, so sharing goes ahead at once.
            SaveError.ErrorType.ERROR_NOTE_NOT_CHANGED -> shareRunnable.run()
            else -> super.onSaveAborted(error)
        } else super.onSaveAborted(error)
    }

    override fun onBgSyncAborted() {
        CeNoteFragment.LOG.debug("onNoteShareClicked::onBgSyncAborted", null)
        // A local-only note is shared even though the background sync aborted.
        if (fragment.isLocalOnly) finishAndRun() else {
            super.onBgSyncAborted()
            ToastUtils.show(R.string.note_not_synced_try_again)
        }
    }
}
