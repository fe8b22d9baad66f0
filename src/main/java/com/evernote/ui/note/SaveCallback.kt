/*
 * Fades out progress after a finished or skipped save, a null error or an unchanged note. It
 * finishes the activity for an empty note and passes other errors to the base handler.
 */
package com.evernote.ui.note

import com.evernote.save.SaveError

class SaveCallback(private val fragment: CeNoteFragment) : CeNoteFragment.ProgressCallback(fragment)  {

    override fun onSaveFinished() {
        fragment.fadeOutRunnable.run()
    }

    override fun onSaveAborted(error: SaveError?) {
        if (null != error) {
            when (error.errorType) {
                SaveError.ErrorType.ERROR_NOTE_NOT_CHANGED -> fragment.fadeOutRunnable.run()
                SaveError.ErrorType.ERROR_EMPTY_NOTE -> fragment.finishActivity()
                else -> super.onSaveAborted(error)
            }
        } else fragment.fadeOutRunnable.run()
    }

    override fun onSaveSkipped() {
        fragment.fadeOutRunnable.run()
    }
}
