/*
 * Reloads the rich text from stored content, then leaves edit mode and releases the lock. An
 * IOException while reading is only logged, so the exit and release still run.
 */
package com.evernote.ui.note

import java.io.IOException

class LockTimeoutRunnable(private val callback: LockTimeoutCallback) : Runnable {
    override fun run() {
        try {
           CeNoteFragment.LOG.debug("lock:handleNoteLockTimeout(): setRichTextFromNote", null)
           callback.fragment.setRichTextFromNote(callback.fragment.readNoteContent(callback.fragment.mContentHolder?.get()), false)
        } catch (e: IOException) {
            CeNoteFragment.LOG.error("lock:failed to exit edit mode", e)
        }
        callback.fragment.exitEditMode()
        callback.releaseNoteLock()
    }
}
