package com.evernote.ui

/** Opens the share screen of the list's notebook, if the list is still shown. */
internal class OpenShareNotebookRunnable(private val fragment: NoteListFragment) : Runnable {
    override fun run() {
        if (fragment.isAttachedToActivity) {
            fragment.startActivity(NoteListFragment.createShareNotebookIntent(fragment, fragment.getCurrentNotebookGuid(), false))
        }
    }
}
