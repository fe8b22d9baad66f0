/*
 * Handles save results during a note-lock timeout. A finished save posts LockTimeoutRunnable to
 * reload content and leave edit mode. An abort for an empty or unchanged note leaves edit mode at
 * once; both paths end in releaseNoteLock.
 */
package com.evernote.ui.note

import com.evernote.save.SaveError

class LockTimeoutCallback(val fragment: CeNoteFragment) : CeNoteFragment.ProgressCallback(fragment) {

    override fun onSaveFinished() {
        fragment.mHandler.post(LockTimeoutRunnable(this))
    }

    override fun onSaveAborted(error: SaveError?) {
        CeNoteFragment.LOG.debug("lock:handleNoteLockTimeout::onSaveAborted", null)
        if (null != error) {
            // Any other non-null error type does nothing here; only a null error reaches the base
            // handler.
            if (error.errorType == SaveError.ErrorType.ERROR_EMPTY_NOTE || error.errorType == SaveError.ErrorType.ERROR_NOTE_NOT_CHANGED) {
                fragment.exitEditMode()
                releaseNoteLock()
            }
        } else {
            super.onSaveAborted(error)
        }
    }

    /**
     * Does nothing unless the lock is held for this note guid; otherwise it cancels the timer
     * before releasing and updating the lock.
     */
    internal fun releaseNoteLock() {
        if (fragment.getAccount().noteLockManager().isLockHeld(fragment.noteGuid)) {
            CeNoteFragment.LOG.debug("lock:note lock time out -- releasing the lock", null)
            fragment.cancelLockTimer()
            fragment.getAccount().noteLockManager().releaseLock(fragment.noteGuid)
            fragment.getAccount().noteLockManager().updateLock(fragment.noteGuid, fragment.lockOwner, fragment.lockType, null)
        }
    }
}
