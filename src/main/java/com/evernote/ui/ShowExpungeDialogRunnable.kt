/*
 * Runs on the UI thread with the count from ExpungeNoteCountThread. It shows the expunge dialog in
 * empty-trash mode inside that thread's fragment, passing on the thread's GUIDs and linked flag.
 */
package com.evernote.ui

internal class ShowExpungeDialogRunnable(countThread: ExpungeNoteCountThread, private val count: Int) : Runnable {

    private val countThread: ExpungeNoteCountThread

    init {
        this.countThread = countThread
    }

    override fun run() {
        val dialog = NoteListDialogHelper.ExpungeNoteDialogFragment.newInstance(count, true, countThread.noteGuids, countThread.isLinked)
        dialog.show(countThread.fragment.childFragmentManager,
                "ExpungeNoteDialogFragment")
    }
}
