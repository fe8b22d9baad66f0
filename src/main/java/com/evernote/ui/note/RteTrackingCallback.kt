package com.evernote.ui.note

/** Runs once an editor (RTE) event of the fragment was recorded. */
class RteTrackingCallback(private val fragment: CeNoteFragment) : Runnable {
    override fun run() {
        CeNoteFragment.LOG.debug("RTE event tracked for note " + fragment.noteGuid, null)
    }
}
