/*
 * Reacts to content-change events carrying a note guid, acting only when that guid is the open
 * note.
 */
package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

class NoteContentChangeCollector(private val fragment: SuperNoteFragment) : FlowCollector<String>{

    override suspend fun emit(guid: String) {
        if (fragment.superNoteViewModel.isCurrentNote(guid)) {
            // While the note is still loading, it saves and exits, and the return skips the
            // deleted dialog.
            if (fragment.superNoteViewModel.isLoading()) {
                fragment.superNoteViewModel.saveYdocAndExit(false)
                return
            }

            fragment.showNoteDeletedDialog()
        }
    }

}
