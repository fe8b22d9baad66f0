/*
 * Finds, off the UI thread, where an entry at an old list position now sits, then applies it on
 * the UI thread. A result of -1 stops the work. Otherwise CursorLoadPost moves the multi-select
 * entry, the pending notebook entry or the single selection from position to the new index.
 */
package com.evernote.ui

import com.evernote.ui.helper.NoteHelper

internal class CursorLoadThread(
    private val fragment: NoteListFragment,
    private val resolver: NoteListFragment.PositionResolver,
    private val helper: NoteHelper,
    private val position: Int,
    private val query: String?,
    private val multiSelect: Boolean
) : Thread() {
    override fun run() {
        val index = resolver.resolvePosition(helper, position, query)
        if (index != -1) {
            fragment.mActivity!!.runOnUiThread(CursorLoadPost(index))
        }
    }

    internal inner class CursorLoadPost(private val index: Int) : Runnable {
        override fun run() {
            if (multiSelect) {
                // 1. remove old
                // 2. add new
                // 3. update UI
                fragment.selectedNotes.remove(position)
                // The entry is re-keyed by the new index, and its value is the note GUID read from
                // the helper at that row.
                fragment.selectedNotes.put(index, helper.getNoteGuid(index))
                fragment.updateMultiSelectUi()
            } else {
                if (fragment.pendingNotebookNames.size > 0) {
                    fragment.pendingNotebookNames.remove(position)
                    fragment.pendingNotebookNames.put(index, helper.getNoteGuid(index))
                } else {
                    fragment.setSelectedPosition(index, fragment.currentQuery)
                }
            }
        }
    }
}
