/*
 * Stores duplicateNote arguments; running it posts a DeferredSaveDispatch to the fragment's
 * handler.
 */
package com.evernote.ui.note

class DeferredSaveRunnable(val fragment: CeNoteFragment, val content: String, val flag: Boolean, val first: String, val second: String, val third: String) : Runnable {
    override fun run() {
        fragment.mHandler.post(DeferredSaveDispatch(this))
    }
}
