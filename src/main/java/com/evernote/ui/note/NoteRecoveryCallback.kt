package com.evernote.ui.note

import android.os.Handler
import android.os.Looper

/** Hears how restoring a note version on the service ended, and tells the fragment on the main thread. */
class NoteRecoveryCallback(private val fragment: CeNoteFragment) {
    fun onRecovered() {
        Handler(Looper.getMainLooper()).post { fragment.onRecoverySuccess() }
    }

    fun onFailed(error: Throwable) {
        CeNoteFragment.logRecoveryError(error)
    }
}
