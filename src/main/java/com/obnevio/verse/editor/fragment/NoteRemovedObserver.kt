package com.obnevio.verse.editor.fragment

import kotlinx.coroutines.flow.FlowCollector

/** The open note was removed from the tree. */
internal class NoteRemovedObserver(private val fragment: SuperNoteFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (fragment.superNoteViewModel.isCurrentNote(value)) {
            fragment.showNoteDeletedDialog()
        }
    }
}
